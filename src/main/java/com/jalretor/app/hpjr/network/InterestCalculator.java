package com.jalretor.app.hpjr.network;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述：收益计算和输入校验工具类<br>
 * Rates are yearly percentages ("8.5" is 8.5 %), periods are months and amounts are yuan, all as
 * the models' strings. Results are rounded half up to the cent. A missing or non-numeric argument
 * counts as 0, so a screen whose product has not loaded yet shows 0.0.
 */
public class InterestCalculator {

    /**
     * 到期还本付息 (expected return): amount × rate / 100 × months / 12. For example, 10000 at
     * 14 % over 24 months gives 2800.0.
     */
    public static Double calculate(String annualRate, String months, String amount) {
        return calculate(toDouble(annualRate), months, amount);
    }

    /**
     * The same with a numeric rate, e.g. the 2.75 % of the bank comparison: 10000 over 24 months
     * gives 550.0.
     */
    public static Double calculate(double annualRate, String months, String amount) {
        double interest = toDouble(amount) * annualRate / 100 * toDouble(months) / 12;
        return round(interest);
    }

    /**
     * 等额本息 (equal monthly instalments): the total interest n × M − P, where i = rate / 100 / 12
     * and M = P × i × (1 + i)^n / ((1 + i)^n − 1). For example, 10000 at 12 % over 12 months gives
     * 661.85.
     */
    public static Double calculateRevenue(String annualRate, String months, String amount) {
        double p = toDouble(amount);
        double i = toDouble(annualRate) / 100 / 12;
        double n = toDouble(months);
        if (p <= 0 || i <= 0 || n <= 0) {
            return 0.0;
        }
        double pow = Math.pow(1 + i, n);
        double monthly = p * i * pow / (pow - 1);
        return round(monthly * n - p);
    }

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 手机号码检测: 11 digits, starting with 1 and then 3 to 9.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");

    /**
     * 6～20位必须包含有字母和数字，并且无特殊符号.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * 身份证号码校验. Returns "" for a valid number, otherwise the reason. 15 digits (the old form,
     * born 19yy) or 17 digits and a check character (a digit or X): region, birth date between
     * 1900 and today, and for 18 characters the check character of GB 11643.
     *
     * An unreadable birth date is returned as a reason too; ParseException is declared for the
     * callers, which catch it.
     */
    public static String validateIdCard(String idCard) throws ParseException {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "：号码长度应为15位或18位";
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17)
                : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        if (!body.matches("\\d+")) {
            return "：15位号码应全为数字，18位号码除最后一位外应全为数字";
        }
        if (!AREA_CODES.contains(body.substring(0, 2))) {
            return "：地区编码错误";
        }
        String year = body.substring(6, 10);
        String month = body.substring(10, 12);
        String day = body.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            return "：出生日期无效";
        }
        Calendar earliest = Calendar.getInstance();
        earliest.clear();
        earliest.set(1900, Calendar.JANUARY, 1);
        if (birthday.before(earliest.getTime()) || birthday.after(new Date())) {
            return "：出生日期不在有效范围";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int k = 0; k < 17; k++) {
                sum += (body.charAt(k) - '0') * WEIGHTS[k];
            }
            char expected = CHECK_CODES.charAt(sum % 11);
            if (Character.toUpperCase(idCard.charAt(17)) != expected) {
                return "：校验码错误";
            }
        }
        return "";
    }

    private static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double round(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
