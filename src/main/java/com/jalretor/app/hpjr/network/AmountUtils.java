package com.jalretor.app.hpjr.network;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 描述：金额计算工具类<br>
 * Sums and differences are computed in decimal, so 0.1 + 0.2 gives 0.3 and not
 * 0.30000000000000004.
 */
public class AmountUtils {

    /**
     * a + b. For example, 12.5 and 1000 give 1012.5.
     */
    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * a - b. For example, 500 and 320 give 180.0.
     */
    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * value rounded half up to scale decimals. For example, 1.005 to 2 decimals gives 1.01.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
