package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalretor.app.hpjr.activity.ClaimsDetailsActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.MyInvestmentActivity;
import com.jalretor.app.hpjr.activity.MyMoneyBackActivity;
import com.jalretor.app.hpjr.activity.RechargeActivity;
import com.jalretor.app.hpjr.activity.TransactionRecord;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.activity.ViewClaimsActivity;
import com.jalretor.app.hpjr.activity.WebViewActivity;
import com.jalretor.app.hpjr.activity.WithdrawActivity;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.SharePrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Jobs M1–M10: the Me tab and the screens it leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest
{
    private static final String PW = "abc123";
    private String phone;
    private String id;

    /** Registers a user (real-name certified when asked) and leaves the login saved. */
    private void user(boolean certified, String referrer)
    {
        phone = Ui.newPhone();
        Ui.savedUser(phone, PW, referrer);
        // as after a login on LoginRegisterActivity, which the saved login stands for
        SharePrefHelper.put(RuntimeEnvironment.getApplication(), "log_in_to_register", false);
        id = new Gson().fromJson(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5(PW)), RegisteredData.class)
                .getAccount().getUserId();
        if (certified)
        {
            certify();
        }
    }

    private void certify()
    {
        String pid = "110105" + phone.substring(2);
        Ui.send("user/certification", "userId", id, "name", "张三", "pid", pid);
        Ui.send("user/certification2", "userId", id, "name", "张三", "pid", pid, "parentBankId", "1", "cityId", "1",
                "capAcntNo", "6222020200112233445");
    }

    private void topUp(String amt)
    {
        Ui.send("topup/commit", "userId", id, "amt", amt, "source", "android");
    }

    private void buy(String productId, String amt)
    {
        Ui.send("product/buy", "userId", id, "productId", productId, "amt", amt);
    }

    private void buy(String productId, String amt, String couponId)
    {
        Ui.send("product/buy", "userId", id, "productId", productId, "amt", amt, "couponId", couponId);
    }

    /** Runs the backend's matching and settlement n times. */
    private void settle(int n)
    {
        for (int i = 0; i < n; i++)
        {
            BackendServer.advance(phone);
        }
    }

    /** A field of the first row the stand-in lists at the path. */
    private String first(String path, String list, String field, String... pairs)
    {
        JsonObject reply = new JsonParser().parse(Ui.send(path, pairs)).getAsJsonObject();
        JsonElement rows = list.contains(".") ? reply.getAsJsonObject("data").get("usableList") : reply.get(list);
        return rows.getAsJsonArray().get(0).getAsJsonObject().get(field).getAsString();
    }

    /** Starts the screen the given one asked for and keeps its controller, to leave it and come back. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type)
    {
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        Ui.waitFor(() -> false);
        return screen;
    }

    /** Another screen comes on top and goes again. */
    private static void back(ActivityController<?> screen)
    {
        screen.pause().stop().restart().start().resume();
    }

    /** Clicks the visible view under root that shows the text. */
    private static void click(View root, String text)
    {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
        {
            assertTrue(root.performClick());
        }
        else if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Rows a list holds (without the load-more footer). */
    private static int rows(ListView list)
    {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the Me tab and waits for the account figures. */
    private static void me(MainActivity main)
    {
        main.findViewById(R.id.llHome).performClick();
        main.findViewById(R.id.ll_me).performClick();
        boolean shown = Ui.waitFor(() -> Ui.screen(main).contains("可用余额"));
        assertTrue(Ui.screen(main), shown);
    }

    private static String dialog()
    {
        return String.join("|", Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void confirm()
    {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void m1_mePageShowsAccountAndAsksForRealName()
    {
        user(false, "");
        MainActivity main = Ui.startApp();
        me(main);
        assertTrue(Ui.screen(main).contains("可用余额：0.00元"));
        main.findViewById(R.id.my_but_recharge).performClick();
        assertTrue(dialog().contains("请先进行实名认证"));
        main.findViewById(R.id.my_but_withdraw).performClick();
        confirm();
        assertEquals(VerifiedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        certify();
        topUp("5000");
        buy("106", "1000");
        for (int i = 0; i < 3; i++)
        {
            BackendServer.advance(phone);
        }
        buy("105", "2000");
        me(main);
        String screen = Ui.screen(main);
        assertTrue(screen, screen.contains("可用余额：3040.00元") && screen.contains("已收收益：20.00元")
                && screen.contains("|2000.00|") && screen.contains("|90.00|") && screen.contains("5130.00"));
    }

    @Test
    public void m2_rechargeOpensThePaymentPageAndShowsTheNewBalance()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.my_but_recharge).performClick();
        ActivityController<RechargeActivity> screen = open(main, RechargeActivity.class);
        RechargeActivity recharge = screen.get();
        TextView balance = recharge.findViewById(R.id.et_user_balance);
        EditText amount = recharge.findViewById(R.id.et_recharge_amount);
        View button = recharge.findViewById(R.id.but_now_recharge);
        assertEquals("0.00", balance.getText().toString());
        amount.setText(" ");
        button.performClick();
        assertEquals("请输入金额", toast());
        amount.setText("99.5");
        button.performClick();
        assertTrue(dialog().contains("充值金额不得小于100元"));
        amount.setText("1000");
        button.performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        WebViewActivity page = Ui.next(recharge);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.p2p-lender.example/appCharge.html?amt=1000.00&back_notify_url=")
                && url.contains("&login_id=" + phone + "&") && url.matches(".*&signature=[0-9a-f]{32}"));
        back(screen);
        assertTrue(Ui.waitFor(() -> balance.getText().toString().equals("1000.00")));
    }

    @Test
    public void m3_withdrawChecksTheAmountAndOpensTheWithdrawPage()
    {
        user(true, "");
        topUp("500");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.my_but_withdraw).performClick();
        WithdrawActivity withdraw = Ui.next(main);
        EditText amount = withdraw.findViewById(R.id.et_withdrawal_amount);
        View button = withdraw.findViewById(R.id.but_withdraws);
        assertFalse(button.performClick());
        amount.setText("2");
        button.performClick();
        assertTrue(dialog().contains("提现金额须大于2元"));
        amount.setText("600");
        button.performClick();
        assertTrue(Ui.waitFor(() -> "您的账户余额不足".equals(toast())));
        withdraw.findViewById(R.id.tv_extract_all).performClick();
        assertEquals("500.00", amount.getText().toString());
        button.performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
        WebViewActivity page = Ui.next(withdraw);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.p2p-lender.example/appWithDraw.html?amt=500.00&"));
    }

    @Test
    public void m4_myInvestmentsPerStateCancelAndClaims()
    {
        user(true, "");
        topUp("10000");
        buy("105", "1000");
        settle(2);
        String settling = first("user/investment/record", "data", "investId", "userId", id, "status", "3");
        Ui.send("product/rebuy", "userId", id, "productId", "101", "investId", settling, "operation", "1");
        buy("106", "1000");
        buy("106", "1000", first("product/confirm", "data.usableList", "couponId", "userId", id, "money", "1000"));
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_investment).performClick();
        MyInvestmentActivity investments = Ui.next(main);
        ListView list = investments.findViewById(R.id.lv_investment);
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("  +1%") && rows(list) == 2));
        list.getChildAt(0).findViewById(R.id.tv_investment_cancel).performClick();
        assertTrue(dialog().contains("是否取消这次投资"));
        confirm();
        assertTrue(Ui.waitFor(() -> "撤销成功".equals(toast())));
        Ui.waitFor(() -> false);
        assertEquals(1, rows(list));
        assertFalse(Ui.screen(investments).contains("+1%"));

        investments.findViewById(R.id.ll_item_inves_line3).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("取消续投")));
        list.getChildAt(0).findViewById(R.id.tv_cancel_continued_investment).performClick();
        confirm();
        assertTrue(Ui.waitFor(() -> "已取消续投".equals(toast())));
        assertTrue(Ui.waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_continued_investment).isShown()));

        list.getChildAt(0).findViewById(R.id.tv_view_claims).performClick();
        ViewClaimsActivity claims = Ui.next(investments);
        ListView first = claims.findViewById(R.id.lv_view_claims_fg_one);
        assertTrue(Ui.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3));
        first.performItemClick(first.getChildAt(2), 2, 2);
        ClaimsDetailsActivity details = Ui.next(claims);
        String shown = Ui.screen(details);
        assertTrue(shown, shown.contains("首投") && shown.contains("HT" + settling + "-3") && shown.contains("333.34"));
    }

    @Test
    public void m6_moneyBackPerStatePaged()
    {
        user(true, "");
        topUp("5000");
        buy("103", "1000");
        settle(2);
        buy("106", "1000");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_money_backs).performClick();
        ActivityController<MyMoneyBackActivity> screen = open(main, MyMoneyBackActivity.class);
        MyMoneyBackActivity moneyBack = screen.get();
        ListView list = moneyBack.findViewById(R.id.lv_monsy);
        assertTrue(Ui.waitFor(() -> Ui.screen(moneyBack).contains("悦利宝A|1020.0元")));
        moneyBack.findViewById(R.id.ll_item_money_back2).performClick();
        assertTrue(Ui.waitFor(() -> rows(list) == 10 && Ui.screen(moneyBack).contains("月息宝|9.17元|1期")));
        click(list, "加载更多");
        assertTrue(Ui.waitFor(() -> rows(list) == 12));
        back(screen);
        Ui.waitFor(() -> false);
        assertEquals(10, rows(list));
        moneyBack.findViewById(R.id.ll_item_money_back3).performClick();
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
    }

    @Test
    public void m7_transactionRecordsFilteredAndPaged()
    {
        user(true, "");
        for (int i = 0; i < 11; i++)
        {
            topUp("100");
        }
        buy("106", "1000");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_transaction_record).performClick();
        ActivityController<TransactionRecord> screen = open(main, TransactionRecord.class);
        TransactionRecord records = screen.get();
        ListView list = records.findViewById(R.id.lv_tr_me);
        assertTrue(Ui.waitFor(() -> rows(list) == 10 && Ui.screen(records).contains("红包")));
        click(list, "加载更多");
        assertTrue(Ui.waitFor(() -> rows(list) == 13));
        back(screen);
        Ui.waitFor(() -> false);
        assertEquals(10, rows(list));

        click(records.findViewById(R.id.menu), "全部类型");
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 3, 3);
        assertTrue(Ui.waitFor(() -> rows(list) == 1));
        String shown = Ui.screen(records);
        assertTrue(shown, shown.contains("投资|1000.00元|悦利宝A") && shown.contains("|成功"));
        click(records.findViewById(R.id.menu), "全部时间");
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        assertTrue(Ui.waitFor(() -> Ui.screen(records).contains("投资|七日以内")));
        assertEquals(1, rows(list));
    }
}
