package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonParser;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPageItem;
import com.jalretor.app.hpjr.activity.InvestmentRecord;
import com.jalretor.app.hpjr.activity.InvestmentSuccessActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.SelectCouponActivity;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs I1–I4: product lists, product detail and return, invest, market-loan and transfer projects. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest
{
    @Test
    public void i1_productListsSortRefreshAndLoadMore()
    {
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llBorrowing).performClick();
        ListView fixed = find(main, R.id.lv_borrowing);
        Ui.waitFor(() -> fixed.getAdapter() != null);
        assertEquals("[悦利宝E, 24, 14]", Ui.texts(row(fixed, 0)).toString());
        assertEquals(6, fixed.getAdapter().getCount());

        main.findViewById(R.id.ll_item_borrowing_two).performClick();
        ListView loans = find(main, R.id.pullable_listView);
        Ui.waitFor(() -> rows(loans) == 10);
        assertTrue(Ui.texts(row(loans, 0)).contains("优选服务-经营周转"));

        main.findViewById(R.id.rl_seq_apr).performClick();
        Ui.waitFor(() -> titles(loans).get(0).equals("优选服务-婚庆消费"));
        assertEquals("8.5", Ui.texts(row(loans, 0)).get(1));
        main.findViewById(R.id.rl_seq_apr).performClick();
        assertTrue(Ui.waitFor(() -> titles(loans).get(0).equals("优选服务-农资采购")));
        main.findViewById(R.id.rl_seq_the_terms).performClick();
        assertTrue(Ui.waitFor(() -> titles(loans).get(0).equals("优选服务-教育培训")));

        loadMore(loans);
        assertTrue(Ui.waitFor(() -> rows(loans) == 12));
        pull(main.findViewById(R.id.pullTo_refreshLayout));
        assertTrue(Ui.waitFor(() -> rows(loans) == 10));
        loadMore(loans);
        assertTrue(Ui.waitFor(() -> rows(loans) == 12));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Ui.waitFor(() -> false);
        assertEquals(10, rows(loans));
    }


    @Test
    public void i2_productDetailReturnDescriptionAndRecords() throws Exception
    {
        String userId = certifiedUser("30000");
        for (int k = 0; k < 11; k++)
        {
            Ui.send("product/buy", "userId", userId, "productId", "101", "amt", String.valueOf(1000 + k));
        }
        InvestmentDetailsPage detail = openProduct(Ui.startApp(), 0);
        assertEquals("悦利宝E", text(detail, R.id.tv_head_hand));
        assertEquals("24期|14|1000", text(detail, R.id.tv_term_investment) + "|" + text(detail, R.id.tv_digital) + "|"
                + text(detail, R.id.tv_from_cast));
        assertEquals("10000|2800.0|550.0", amountAndReturns(detail));
        ((EditText) detail.findViewById(R.id.curValue_tv)).setText("5000");
        assertEquals("5000|1400.0|275.0", amountAndReturns(detail));
        drag(detail.findViewById(R.id.ruler_view), -50);
        assertEquals("5500|1540.0|302.5", amountAndReturns(detail));

        detail.findViewById(R.id.rl_investment_detail).performClick();
        String description = Ui.screen(Ui.next(detail));
        assertTrue(description, description.contains("1000元起") && description.contains("到期还本付息"));

        detail.findViewById(R.id.rl_investment_recording).performClick();
        InvestmentRecord records = Ui.next(detail);
        ListView list = find(records, R.id.lv_record);
        assertTrue(Ui.waitFor(() -> rows(list) == 10));
        assertTrue(Ui.texts(row(list, 0)).contains("1010.00"));
        loadMore(list);
        assertTrue(Ui.waitFor(() -> rows(list) > 10));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(records);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        Ui.waitFor(() -> false);
        assertEquals(10, rows(list));
    }

    @Test
    public void i3_investWithRedPacketAndRateCoupon()
    {
        certifiedUser("20000");
        InvestmentDetailsPage detail = openProduct(Ui.startApp(), 1);
        detail.findViewById(R.id.but_buy_now).performClick();
        EditText amount = (EditText) detail.findViewById(R.id.tv_investment_money);
        assertEquals("10000", amount.getText().toString());
        amount.setText("5000");
        assertEquals("650.0", text(detail, R.id.tv_investment_money_two));
        detail.findViewById(R.id.but_claim_your_investment).performClick();

        InvestmentDetailsPageItem confirm = Ui.next(detail);
        assertTrue(Ui.waitFor(() -> text(confirm, R.id.tv_inves_card_interest_rates).equals("2张")));
        assertEquals("悦利宝D|13%|12期|5000.0元|650.0元|+50元", text(confirm, R.id.tv_inves_product_name) + "|"
                + text(confirm, R.id.tv_inves_product_digital) + "|" + text(confirm, R.id.tv_inves_product_digital_the_term)
                + "|" + text(confirm, R.id.imag_inves_investment_amount) + "|" + text(confirm, R.id.amount_should_vote)
                + "|" + text(confirm, R.id.tv_inves_Red_envelope_back_now));

        confirm.findViewById(R.id.rl_inves_card_interest_rates).performClick();
        SelectCouponActivity select = Ui.next(confirm);
        ListView coupons = (ListView) select.findViewById(R.id.lv_select_coupon);
        View first = row(coupons, 0);
        assertTrue(Ui.texts(first).contains("1%"));
        first.findViewById(R.id.cb_coupon).performClick();
        select.findViewById(R.id.iv_head_back).performClick();
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+1%|50.0", text(confirm, R.id.tv_inves_card_interest_rates) + "|"
                + text(confirm, R.id.interest_on_investments));

        confirm.findViewById(R.id.but_inves_claim_your_investment).performClick();
        Ui.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        InvestmentSuccessActivity success = Ui.next(confirm);
        assertEquals("悦利宝D|5000.0元|700.0", text(success, R.id.tv_investment_products) + "|"
                + text(success, R.id.tv_purchase_amount) + "|" + text(success, R.id.tv_estimated_earnings));
        MyApplication app = (MyApplication) success.getApplication();
        assertTrue(Ui.waitFor(() -> app.userInfo.getAccount().getBalance().equals("15050.00")));
    }

    @Test
    public void investAmountChecks()
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc123", "");
        MainActivity main = Ui.startApp();
        InvestmentDetailsPage detail = openProduct(main, 0);
        detail.findViewById(R.id.but_buy_now).performClick();
        assertEquals("请输入金额", claim(detail, ""));
        assertEquals("少于起投金额，请重新输入", claim(detail, "500"));
        assertEquals("用户还未实名！", claim(detail, "1000"));
        dialogButton(R.id.confirm_btn);
        assertEquals(VerifiedActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        certify(userId(phone), "300");
        main.findViewById(R.id.ll_me).performClick();
        MyApplication app = (MyApplication) main.getApplication();
        Ui.waitFor(() -> !app.userInfo.getAccount().getName().isEmpty());
        detail = openProduct(main, 0);
        detail.findViewById(R.id.but_buy_now).performClick();
        assertEquals("您的账户余额不足", claim(detail, "1000"));
        dialogButton(R.id.confirm_btn);
        assertEquals("700.0", shadowOf(detail).getNextStartedActivity().getStringExtra("Recharge_record"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the invest tab's fixed-term list and taps the product row. */
    static InvestmentDetailsPage openProduct(MainActivity main, int position)
    {
        main.findViewById(R.id.llBorrowing).performClick();
        ListView fixed = find(main, R.id.lv_borrowing);
        Ui.waitFor(() -> fixed.getAdapter() != null);
        row(fixed, position).findViewById(R.id.rl_lt).performClick();
        return Ui.next(main);
    }

    static String amountAndReturns(android.app.Activity detail)
    {
        return text(detail, R.id.curValue_tv) + "|" + text(detail, R.id.tv_expected_return) + "|"
                + text(detail, R.id.tv_bank_earnings);
    }

    /** Types the amount into the buy popup, confirms, and returns the message the dialog shows. */
    static String claim(android.app.Activity detail, String amount)
    {
        ((EditText) detail.findViewById(R.id.tv_investment_money)).setText(amount);
        detail.findViewById(R.id.but_claim_your_investment).performClick();
        Ui.waitFor(() -> true);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    static void dialogButton(int id)
    {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Ui.waitFor(() -> true);
    }

    static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the view horizontally by dx pixels. */
    static void drag(View view, int dx)
    {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    static String userId(String phone)
    {
        return new JsonParser().parse(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5("abc123")))
                .getAsJsonObject().getAsJsonObject("account").get("userId").getAsString();
    }

    /** A saved user (logged in on start) with real name, bank card and the balance. */
    static String certifiedUser(String balance)
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc123", "");
        String id = userId(phone);
        certify(id, balance);
        return id;
    }

    /** Verifies the user's name, ID (unique, with its check digit) and card, then tops up the balance. */
    static void certify(String userId, String balance)
    {
        String body = "11010519491231" + String.format("%03d", Long.parseLong(userId) % 1000);
        String pid = body + "0";
        for (char c : "0123456789X".toCharArray())
        {
            try
            {
                if (InterestCalculator.validateIdCard(body + c).isEmpty())
                {
                    pid = body + c;
                }
            }
            catch (java.text.ParseException e)
            {
                throw new AssertionError(e);
            }
        }
        Ui.send("user/certification", "userId", userId, "name", "张三", "pid", pid);
        Ui.send("user/certification2", "userId", userId, "name", "张三", "pid", pid, "parentBankId", "0102",
                "cityId", "110100", "capAcntNo", "6222020200001234567");
        Ui.send("topup/commit", "userId", userId, "amt", balance);
    }

    /** The view with the id once the screen shows it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(android.app.Activity activity, int id)
    {
        Ui.waitFor(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    /** The bound row view of the list at the position, as the list's adapter makes it. */
    static View row(ListView list, int position)
    {
        return list.getAdapter().getView(position, null, list);
    }

    /** Rows of data in the list (its footer left out). */
    static int rows(ListView list)
    {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
    }

    static List<String> titles(ListView list)
    {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++)
        {
            out.add(Ui.texts(row(list, i)).get(0));
        }
        out.add("");
        return out;
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list)
    {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((android.view.ViewGroup) footer).getChildAt(0).performClick();
    }

    /** Pulls the layout down far enough to refresh and lets go. */
    static void pull(View layout)
    {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
    }
}
