/*
 * Robolectric tests that drive the account screens reached from the Me tab and check what they
 * show against BackendServer's replies. Every test registers at least one user and shapes its
 * account by posting straight to backend paths, such as top-ups, purchases and settlement rounds.
 * It then starts the app, clicks views, and asserts on shown text, toasts, dialogs, started
 * intents and list row counts. BackendServer.nextReply and failNext replace the next answer on a
 * path so error and empty replies can be tested, and setTime fixes its clock, which clockBack
 * clears after each test. The phone and id fields carry the current user between the helpers, so
 * user(...) must run before any top-up, purchase or settlement.
 */
package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalretor.app.hpjr.activity.ClaimsDetailsActivity;
import com.jalretor.app.hpjr.activity.CommissionListActivity;
import com.jalretor.app.hpjr.activity.ContinuedInvestmentItemActivity;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPageItem;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.MyInvestmentActivity;
import com.jalretor.app.hpjr.activity.MyCoupon;
import com.jalretor.app.hpjr.activity.MyMoneyBackActivity;
import com.jalretor.app.hpjr.activity.OfferDetailsPage;
import com.jalretor.app.hpjr.activity.QRCodeActivity;
import com.jalretor.app.hpjr.activity.RechargeActivity;
import com.jalretor.app.hpjr.activity.RedEnvelopeBackNowActivity;
import com.jalretor.app.hpjr.activity.TeamActivity;
import com.jalretor.app.hpjr.activity.TeamListActivity;
import com.jalretor.app.hpjr.activity.TransactionRecord;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.activity.ViewClaimsActivity;
import com.jalretor.app.hpjr.activity.WebViewActivity;
import com.jalretor.app.hpjr.activity.WithdrawActivity;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.SharePrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.BackendServer;

/** Jobs M1–M10: the Me tab and the screens it leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest
{
    /**
     * Password shared by every registered user; login sends its MD5 from Md5Util, never this text.
     */
    private static final String PW = "abc123";
    /**
     * Set by user(...) and overwritten by each later call, so after several calls phone and id
     * name the last user registered; m9 relies on this.
     */
    private String phone;
    private String id;

    @After
    public void clockBack()
    {
        // Clears the clock fixed in m9 so no later test inherits it; JUnit runs this even when the
        // test fails.
        BackendServer.setTime(null);
    }

    /** Registers a user (real-name certified when asked) and leaves the login saved. */
    private void user(boolean certified, String referrer)
    {
        phone = Ui.newPhone();
        Ui.savedUser(phone, PW, referrer);
        // Logs in with the MD5 of PW and keeps the userId from the reply's account object; topUp
        // and buy post with this id.
        id = json("login", "mobile", phone, "passwd", Md5Util.md5(PW)).getAsJsonObject("account").get("userId")
                .getAsString();
        if (certified)
        {
            certify();
        }
    }

    private void certify()
    {
        // For an 11-digit phone this gives 6 + 9 = 15 characters: the fixed prefix, then the phone
        // without its first two digits.
        String pid = "110105" + phone.substring(2);
        Ui.certify(id, "张三", pid, "6222020200112233445");
    }

    private void topUp(String amt)
    {
        // Money goes in through the backend, not the recharge screen, so the account already holds
        // it when the app first loads the account.
        Ui.send("topup/commit", "userId", id, "amt", amt, "source", "android");
    }

    private void buy(String productId, String amt)
    {
        Ui.send("product/buy", "userId", id, "productId", productId, "amt", amt);
    }

    private void buy(String productId, String amt, String couponId)
    {
        // couponId is taken from product/confirm's usableList, as m4 does.
        Ui.send("product/buy", "userId", id, "productId", productId, "amt", amt, "couponId", couponId);
    }

    /** Runs the backend's matching and settlement n times. */
    private void settle(int n)
    {
        for (int i = 0; i < n; i++)
        {
            // advance is keyed by phone, not by the userId the other helpers send.
            BackendServer.advance(phone);
        }
    }

    /** The stand-in's reply to the pairs posted at the path. */
    private static JsonObject json(String path, String... pairs)
    {
        // A reply that is not a JSON object throws here, so a malformed answer fails the test at
        // once.
        return new JsonParser().parse(Ui.send(path, pairs)).getAsJsonObject();
    }

    private static String first(JsonArray rows, String field)
    {
        // Reads only the first row; an empty array throws IndexOutOfBoundsException before a
        // missing id could be used.
        return rows.get(0).getAsJsonObject().get(field).getAsString();
    }

    /** Starts the screen the given one asked for and keeps its controller, to leave it and come back. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type)
    {
        // getNextStartedActivity removes the intent from the shadow's queue, so open must follow
        // right after the click that started the screen and cannot read the same intent twice;
        // setup() takes the new screen through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Another screen comes on top and goes again. */
    private static void back(ActivityController<?> screen)
    {
        // Takes the screen through the steps it sees when it is covered and then uncovered, so
        // onRestart and onResume run again. This is where m2 sees the new balance and m6 and m7
        // see their lists go back to the first page.
        screen.pause().stop().restart().start().resume();
    }

    /** Clicks the visible view under root that shows the text. */
    private static void click(View root, String text)
    {
        // The text doubles as the failure message; if no shown view carries it, find returns null
        // and the test stops with a NullPointerException instead.
        assertTrue(text, find(root, text).performClick());
    }

    private static View find(View root, String text)
    {
        // Exact text only, and only when isShown holds, meaning the view and all its ancestors are
        // visible, so hidden copies of a label are passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
        {
            return root;
        }
        // The instanceof check sits in the loop condition, so a plain view runs zero iterations;
        // the search is depth-first in child order and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
        {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list to its last row and taps "加载更多" below it. */
    private static void loadMore(ListView list)
    {
        // getCount includes the footer: with 10 rows and one footer it is 11, so position 9, the
        // last data row, is selected, bringing the footer among the laid-out children that find
        // searches.
        list.setSelection(list.getCount() - 2);
        Ui.waitFor(() -> find(list, "加载更多") != null);
        click(list, "加载更多");
    }

    /** Rows a list holds (without the load-more footer). */
    private static int rows(ListView list)
    {
        // With a footer the ListView's adapter count includes it, so subtracting
        // getFooterViewsCount leaves data rows only: 10 rows plus the load-more footer count 11
        // and give 10. No adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** What the last popup window shows. */
    private static View popup()
    {
        // Only the most recent popup, so callers use it right after the click that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String toast()
    {
        // The latest toast stays readable until ShadowToast.reset, so an earlier toast with the
        // same text can satisfy a later check.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the Me tab and waits for the account figures. */
    private static void me(MainActivity main)
    {
        // Going through the home tab first makes each call enter the Me tab anew, which lets the
        // m1 tests call me again and see figures changed since the last visit.
        main.findViewById(R.id.llHome).performClick();
        main.findViewById(R.id.ll_me).performClick();
        boolean shown = Ui.waitFor(() -> Ui.screen(main).contains("可用余额"));
        // On failure the message is the whole screen text.
        assertTrue(Ui.screen(main), shown);
    }

    private static String dialog()
    {
        // The latest dialog's texts are joined with '|', so a test can look for one phrase with
        // contains.
        return String.join("|", Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void confirm()
    {
        // Acts on the latest dialog only and expects it to have a confirm_btn.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void m1_mePageShowsAccountAndAsksForRealName()
    {
        // Uncertified user with no referrer: recharge and withdraw must both stop at the real-name
        // prompt.
        user(false, "");
        MainActivity main = Ui.startApp();
        me(main);
        assertTrue(Ui.screen(main).contains("可用余额：0.00元"));
        main.findViewById(R.id.my_but_recharge).performClick();
        assertTrue(dialog().contains("请先进行实名认证"));
        main.findViewById(R.id.my_but_withdraw).performClick();
        // Confirming the prompt must start VerifiedActivity.
        confirm();
        assertEquals(VerifiedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Certifying and funding happen while the app is running; the next me(main) must pick all
        // of it up.
        certify();
        topUp("5000");
        buy("106", "1000");
        settle(3);
        buy("105", "2000");
        me(main);
        String screen = Ui.screen(main);
        // The figures check each other: 3040.00 + 2000.00 + 90.00 = 5130.00, the last value
        // asserted.
        assertTrue(screen, screen.contains("可用余额：3040.00元") && screen.contains("已收收益：20.00元")
                && screen.contains("|2000.00|") && screen.contains("|90.00|") && screen.contains("5130.00"));
    }

    @Test
    public void m1_meFollowsTheAccountItIsSent()
    {
        user(false, "");
        MainActivity main = Ui.startApp();
        // accountField edits the stored account directly; freezeMoney 10.00 must then appear in
        // tv_total_accounts.
        BackendServer.accountField(phone, "freezeMoney", "10.00");
        BackendServer.accountField(phone, "withdrawState", "1");
        me(main);
        assertEquals("10.00", ((TextView) main.findViewById(R.id.tv_total_accounts)).getText().toString());
        // performClick returns false when a view has no click listener, so withdrawState 1 must
        // leave the withdraw button without one.
        assertFalse(main.findViewById(R.id.my_but_withdraw).performClick());

        // withdrawal allowed again; a real name missing from the reply asks for verification
        BackendServer.accountField(phone, "withdrawState", "0");
        // Removing name from the account while withdrawState 0 lets the click through, and the
        // missing name must raise the real-name dialog.
        BackendServer.accountField(phone, "name", null);
        me(main);
        main.findViewById(R.id.my_but_withdraw).performClick();
        assertTrue(dialog().contains("请先进行实名认证"));

        // a refresh answered with an error code keeps the account the screen had
        BackendServer.failNext("user/account/data", 200);
        main.findViewById(R.id.llHome).performClick();
        main.findViewById(R.id.ll_me).performClick();
        Ui.send("appupdate");
        // A fixed 300 ms pause measured with System.nanoTime, so the failed refresh has been
        // handled before the recharge click.
        long end = System.nanoTime() + 300_000_000L;
        Ui.waitFor(() -> System.nanoTime() > end);
        // Kept so the check can tell a dialog raised by the next click from the one already shown.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.my_but_recharge).performClick();
        // A new real-name dialog shows the screen still holds the nameless account it had before
        // the failed refresh.
        assertTrue(ShadowDialog.getLatestDialog() != shown && dialog().contains("请先进行实名认证"));
    }

    @Test
    public void m2_rechargeOpensThePaymentPageAndShowsTheNewBalance()
    {
        // Certified user, so recharge opens RechargeActivity instead of the prompt.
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
        // Inputs are rejected before anything starts: blank and "." each give the enter-amount
        // toast, and 99.5 gives the minimum-100 dialog.
        amount.setText(" ");
        button.performClick();
        assertEquals("请输入金额", toast());
        amount.setText("99.5");
        button.performClick();
        assertTrue(dialog().contains("充值金额不得小于100元"));
        // Clears the first toast, so the next check can only pass on a toast raised by the "."
        // input.
        ShadowToast.reset();
        amount.setText(".");
        button.performClick();
        assertEquals("请输入金额", toast());
        amount.setText("1000");
        button.performClick();
        // peekNextStartedActivity leaves the intent queued for Ui.next below.
        assertTrue(Ui.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        WebViewActivity page = Ui.next(recharge);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // amt carries two decimals (1000 gives 1000.00), login_id is the user's phone, and the URL
        // ends with a signature of 32 lowercase hex characters, the length of an MD5 digest.
        assertTrue(url, url.startsWith("https://m.p2p-lender.example/appCharge.html?amt=1000.00&back_notify_url=")
                && url.contains("&login_id=" + phone + "&") && url.matches(".*&signature=[0-9a-f]{32}"));
        // the notify addresses go as values: their ':' and '/' encoded
        assertTrue(url, url.contains("&back_notify_url=http%3A%2F%2Fapi.app.example%2Fhpmobile%2Fv1%2Fnotify%2FappCharge&"));
        // Returning from the web page must refresh the balance to 1000.00 without reopening the
        // screen.
        back(screen);
        assertTrue(Ui.waitFor(() -> balance.getText().toString().equals("1000.00")));
    }

    @Test
    public void m3_withdrawChecksTheAmountAndOpensTheWithdrawPage()
    {
        user(true, "");
        // 500 is the ceiling tested below: 600 is refused with a toast, and the take-all link
        // fills in 500.00.
        topUp("500");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.my_but_withdraw).performClick();
        WithdrawActivity withdraw = Ui.next(main);
        EditText amount = withdraw.findViewById(R.id.et_withdrawal_amount);
        View button = withdraw.findViewById(R.id.but_withdraws);
        // With no amount typed, the button has no click listener yet.
        assertFalse(button.performClick());
        amount.setText("2");
        button.performClick();
        assertTrue(dialog().contains("提现金额须大于2元"));
        // Dismissed first, so the isShowing check proves the "." input raises the dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        amount.setText(".");
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && dialog().contains("提现金额须大于2元"));
        amount.setText("600");
        button.performClick();
        assertTrue(Ui.waitFor(() -> "您的账户余额不足".equals(toast())));
        withdraw.findViewById(R.id.tv_extract_all).performClick();
        // tv_extract_all copies the whole balance, 500 shown as 500.00.
        assertEquals("500.00", amount.getText().toString());
        button.performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
        WebViewActivity page = Ui.next(withdraw);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // As with recharge, amt carries two decimals.
        assertTrue(url, url.startsWith("https://m.p2p-lender.example/appWithDraw.html?amt=500.00&"));
    }

    @Test
    public void m4_myInvestmentsPerStateCancelAndClaims()
    {
        user(true, "");
        topUp("10000");
        buy("105", "1000");
        // Two rounds bring the 105 purchase to status 3, the state the record query below filters
        // on.
        settle(2);
        String settling = first(json("user/investment/record", "userId", id, "status", "3").getAsJsonArray("data"),
                "investId");
        // operation 1 marks the settling investment to continue into product 101; the
        // ll_item_inves_line3 tab later offers to cancel that.
        Ui.send("product/rebuy", "userId", id, "productId", "101", "investId", settling, "operation", "1");
        buy("106", "1000");
        // The second 106 purchase uses the first coupon usable for 1000, which gives its row the
        // "+1%" mark.
        buy("106", "1000", first(json("product/confirm", "userId", id, "money", "1000").getAsJsonObject("data")
                .getAsJsonArray("usableList"), "couponId"));
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_investment).performClick();
        MyInvestmentActivity investments = Ui.next(main);
        ListView list = investments.findViewById(R.id.lv_investment);
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("  +1%") && rows(list) == 2));
        // Row 0 must be the coupon purchase: after the cancel, one row remains and "+1%" is gone.
        list.getChildAt(0).findViewById(R.id.tv_investment_cancel).performClick();
        assertTrue(dialog().contains("是否取消这次投资"));
        confirm();
        assertTrue(Ui.waitFor(() -> "撤销成功".equals(toast())));
        assertEquals(1, rows(list));
        assertTrue(Ui.waitFor(() -> !Ui.screen(investments).contains("+1%")));

        // ll_item_inves_line3 lists the settling 105 investment marked to continue.
        investments.findViewById(R.id.ll_item_inves_line3).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("取消续投")));
        list.getChildAt(0).findViewById(R.id.tv_cancel_continued_investment).performClick();
        confirm();
        assertTrue(Ui.waitFor(() -> "已取消续投".equals(toast())));
        // Once continuing is cancelled, the row offers continuing again.
        assertTrue(Ui.waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_continued_investment).isShown()));

        list.getChildAt(0).findViewById(R.id.tv_view_claims).performClick();
        ViewClaimsActivity claims = Ui.next(investments);
        ListView first = claims.findViewById(R.id.lv_view_claims_fg_one);
        assertTrue(Ui.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3));
        // Position 2 is the last of the three claim rows.
        first.performItemClick(first.getChildAt(2), 2, 2);
        ClaimsDetailsActivity details = Ui.next(claims);
        String shown = Ui.screen(details);
        // The third row carries the settling investId with suffix -3, and 333.34, which is one
        // third of 1000 rounded up to the cent.
        assertTrue(shown, shown.contains("首投") && shown.contains("HT" + settling + "-3") && shown.contains("333.34"));
    }

    @Test
    public void myInvestmentsFailedRepliesEndTheLoading()
    {
        user(true, "");
        topUp("2000");
        buy("106", "1000");
        // A purchase through financial/buy gives the list a second row of a different kind next to
        // the 106 purchase.
        Ui.send("financial/buy", "userId", id, "productId", "2005", "amt", "500");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_investment).performClick();
        MyInvestmentActivity investments = Ui.next(main);
        ListView list = investments.findViewById(R.id.lv_investment);
        assertTrue(Ui.waitFor(() -> rows(list) == 2));
        // Builds row 1 fresh, with its cancel button, then hands it back as convertView for row 0:
        // the adapter must hide the button again on a reused view.
        View recycled = list.getAdapter().getView(1, null, list); // the fixed-term row, with its cancel button
        assertEquals(View.GONE, list.getAdapter().getView(0, recycled, list).findViewById(R.id.tv_investment_cancel)
                .getVisibility());
        // An r "0" reply must show its msg as a toast and keep both rows.
        BackendServer.nextReply("product/cancel", "{\"r\":\"0\",\"msg\":\"撤销失败\"}");
        list.getChildAt(1).findViewById(R.id.tv_investment_cancel).performClick();
        confirm();
        assertTrue(Ui.waitFor(() -> "撤销失败".equals(toast())));
        assertEquals(2, rows(list));
        View loading = investments.findViewById(R.id.rl_my_progressbar_page);
        // An empty body and an r "0" reply must each still hide the loading view when the
        // ll_item_inves_line2 tab reloads.
        for (String reply : new String[] {"", "{\"r\":\"0\",\"msg\":\"系统繁忙\"}"})
        {
            BackendServer.nextReply("user/investment/record", reply);
            investments.findViewById(R.id.ll_item_inves_line2).performClick();
            assertTrue(Ui.waitFor(() -> !loading.isShown()));
        }
    }

    @Test
    public void m5_continueInvestingGoesOnAtSettlement()
    {
        user(true, "");
        topUp("2000");
        buy("106", "1000");
        // Two rounds put the 106 investment on the ll_item_inves_line3 tab with its continue
        // action.
        settle(2);
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_investment).performClick();
        MyInvestmentActivity investments = Ui.next(main);
        ListView list = investments.findViewById(R.id.lv_investment);
        investments.findViewById(R.id.ll_item_inves_line3).performClick();
        assertTrue(Ui.waitFor(() -> rows(list) == 1 && Ui.screen(investments).contains("续投")));
        list.getChildAt(0).findViewById(R.id.tv_continued_investment).performClick();
        ContinuedInvestmentItemActivity rebuy = Ui.next(investments);
        ListView products = rebuy.findViewById(R.id.lv_con_item);
        assertTrue(Ui.waitFor(() -> Ui.screen(rebuy).contains("悦利宝E|24期|14%")));
        // The first offered product is picked before confirming.
        products.performItemClick(products.getChildAt(0), 0, 0);
        rebuy.findViewById(R.id.but_continued_confirmation_vote).performClick();
        assertTrue(Ui.waitFor(() -> "续投成功".equals(toast())));
        // A successful continue closes the screen.
        assertTrue(rebuy.isFinishing());

        // Two more rounds move the money into the new product: ll_item_inves_line2 shows it at 14%
        // and ll_item_inves_line4 the finished original at 8%.
        settle(2);
        investments.findViewById(R.id.ll_item_inves_line2).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("悦利宝E|14%")));
        investments.findViewById(R.id.ll_item_inves_line4).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(investments).contains("悦利宝A|8%")));
        list.getChildAt(0).findViewById(R.id.tv_view_claims).performClick();
        ViewClaimsActivity claims = Ui.next(investments);
        // rl_complex_vote switches to the second claims list, whose first row's details must show
        // 复投.
        claims.findViewById(R.id.rl_complex_vote).performClick();
        ListView continued = claims.findViewById(R.id.lv_view_claims_fg_two);
        assertTrue(Ui.waitFor(() -> continued.getAdapter() != null && continued.getAdapter().getCount() == 3));
        continued.performItemClick(continued.getChildAt(0), 0, 0);
        assertTrue(Ui.screen(Ui.next(claims)).contains("复投"));
    }

    @Test
    public void continueInvestingWaitsForTheProductList()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        Intent rebuy = new Intent(main, ContinuedInvestmentItemActivity.class).putExtra("investId", "1");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved, reported as none for the first launch, and restored before
        // the second.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Ui.launch(rebuy);
        // Confirming with no product loaded must not finish the screen; the same holds below for
        // an empty product list.
        offline.findViewById(R.id.but_continued_confirmation_vote).performClick();
        shadowOf(cm).setActiveNetworkInfo(network);
        // A successful reply with an empty list: the adapter gets set but offers nothing to pick.
        BackendServer.nextReply("product/list", "{\"r\":\"1\",\"msg\":\"获取成功\",\"list\":[]}");
        Activity empty = Ui.launch(rebuy);
        assertTrue(Ui.waitFor(() -> ((ListView) empty.findViewById(R.id.lv_con_item)).getAdapter() != null));
        empty.findViewById(R.id.but_continued_confirmation_vote).performClick();
        assertFalse(offline.isFinishing() || empty.isFinishing());
    }

    @Test
    public void m6_moneyBackPerStatePaged()
    {
        user(true, "");
        topUp("5000");
        buy("103", "1000");
        settle(2);
        // One settled 103 purchase and one open 106 purchase put entries on more than one tab.
        buy("106", "1000");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_my_money_backs).performClick();
        ActivityController<MyMoneyBackActivity> screen = open(main, MyMoneyBackActivity.class);
        MyMoneyBackActivity moneyBack = screen.get();
        ListView list = moneyBack.findViewById(R.id.lv_monsy);
        assertTrue(Ui.waitFor(() -> Ui.screen(moneyBack).contains("悦利宝A|1020.0元")));
        moneyBack.findViewById(R.id.ll_item_money_back2).performClick();
        // The first page of ll_item_money_back2 holds 10 rows; load more brings the other 2.
        assertTrue(Ui.waitFor(() -> rows(list) == 10 && Ui.screen(moneyBack).contains("月息宝|9.17元|1期")));
        loadMore(list);
        assertTrue(Ui.waitFor(() -> rows(list) == 12));
        back(screen);
        // Coming back reloads from the first page, so the count falls back to 10.
        assertTrue(Ui.waitFor(() -> rows(list) != 12));
        assertEquals(10, rows(list));
        moneyBack.findViewById(R.id.ll_item_money_back3).performClick();
        // The third tab has nothing, which is reported by toast.
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
    }

    @Test
    public void m6_moneyBackRefusedPageHidesTheProgress()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        me(main);
        // r "0" with an empty list: the toast must appear and the progress view must be GONE.
        BackendServer.nextReply("user/returnedPlan/record", "{\"r\":\"0\",\"msg\":\"系统繁忙\",\"list\":[]}");
        main.findViewById(R.id.rl_my_money_backs).performClick();
        MyMoneyBackActivity moneyBack = Ui.next(main);
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
        assertEquals(View.GONE, moneyBack.findViewById(R.id.rl_mmb_progressbar_page).getVisibility());
    }

    @Test
    public void m7_transactionRecordsFilteredAndPaged()
    {
        user(true, "");
        // Eleven top-ups and one purchase give more records than one page of 10.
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
        loadMore(list);
        // The second page brings the total to 13.
        assertTrue(Ui.waitFor(() -> rows(list) == 13));
        back(screen);
        assertTrue(Ui.waitFor(() -> rows(list) != 13));
        assertEquals(10, rows(list));

        click(records.findViewById(R.id.menu), "全部类型");
        ((ListView) popup()).performItemClick(null, 3, 3);
        assertTrue(Ui.waitFor(() -> rows(list) == 1));
        String shown = Ui.screen(records);
        assertTrue(shown, shown.contains("投资|悦利宝A|1000.00元") && shown.contains("|成功|"));
        click(records.findViewById(R.id.menu), "全部时间");
        ((ListView) popup()).performItemClick(null, 1, 1);
        assertTrue(Ui.waitFor(() -> Ui.screen(records).contains("投资|七日以内")));
        assertEquals(1, rows(list));
        assertFalse(BackendServer.cleartextPaths().contains("user/trade/record"));
    }

    @Test
    public void m7_transactionRecordsReplyWithoutList()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        me(main);
        // r "1" with no list field at all must be handled like an empty page: toast shown,
        // progress hidden.
        BackendServer.nextReply("user/trade/record", "{\"r\":\"1\",\"msg\":\"获取成功\"}");
        main.findViewById(R.id.rl_transaction_record).performClick();
        TransactionRecord records = Ui.next(main);
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
        assertEquals(View.GONE, records.findViewById(R.id.rl_trd_progressbar_page).getVisibility());
    }

    @Test
    public void m8_couponsByStatusAndRedEnvelopeDetails()
    {
        user(true, "");
        // 20000 leaves room for the 5000 purchase later in the test.
        topUp("20000");
        buy("106", "1000");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.my_coupon).performClick();
        MyCoupon coupons = Ui.next(main);
        // Coupon counts per kind in the header: 1, 2 and 0.
        assertTrue(Ui.waitFor(() -> Ui.screen(coupons).contains("红包|(1)|加息券|(2)|代金券|(0)")));
        ListView list = coupons.findViewById(R.id.lv_coupon);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<OfferDetailsPage> screen = open(coupons, OfferDetailsPage.class);
        OfferDetailsPage offers = screen.get();
        assertTrue(Ui.waitFor(() -> Ui.screen(offers).contains("单笔投资满5000元可用")));
        // ll_offer_details_page2 is the used tab, which lists a coupon with a 1000 threshold; the
        // first tab lists the 5000 one.
        offers.findViewById(R.id.ll_offer_details_page2).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(offers).contains("单笔投资满1000元可用")));
        // back from the instructions, the used tab is still the one shown and highlighted
        offers.findViewById(R.id.tv_red_instructions_for_use_s).performClick();
        // After the instructions screen returns, loading must end, and the used tab must stay
        // selected with its label in main_color_red.
        back(screen);
        assertTrue(Ui.waitFor(() -> !offers.findViewById(R.id.rl_progressbar_offer).isShown()));
        assertTrue(Ui.screen(offers).contains("单笔投资满1000元可用"));
        // The tab's first child is its label.
        TextView used = (TextView) ((ViewGroup) offers.findViewById(R.id.ll_offer_details_page2)).getChildAt(0);
        assertEquals(offers.getResources().getColor(R.color.main_color_red), used.getCurrentTextColor());

        main.findViewById(R.id.llBorrowing).performClick();
        // More than one child means row 1 exists to be clicked.
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.lv_borrowing) != null
                && ((ListView) main.findViewById(R.id.lv_borrowing)).getChildCount() > 1));
        ((ListView) main.findViewById(R.id.lv_borrowing)).getChildAt(1).findViewById(R.id.rl_lt).performClick();
        InvestmentDetailsPage product = Ui.next(main);
        product.findViewById(R.id.but_buy_now).performClick();
        ((EditText) product.findViewById(R.id.tv_investment_money)).setText("5000");
        product.findViewById(R.id.but_claim_your_investment).performClick();
        InvestmentDetailsPageItem confirmation = Ui.next(product);
        assertTrue(Ui.waitFor(() -> Ui.screen(confirmation).contains("+50元")));
        confirmation.findViewById(R.id.rl_inves_Red_envelope_back_now).performClick();
        RedEnvelopeBackNowActivity red = Ui.next(confirmation);
        String shown = Ui.screen(red);
        // The envelope page shows the amount, the threshold and its scope; its instructions link
        // opens a page headed 红包说明.
        assertTrue(shown, shown.contains("50") && shown.contains("单笔投资满5000元可用") && shown.contains("所有"));
        red.findViewById(R.id.tv_red_instructions_for_use).performClick();
        assertTrue(Ui.screen(Ui.next(red)).contains("红包说明"));
        assertFalse(BackendServer.cleartextPaths().contains("user/coupon"));
    }

    @Test
    public void m8_couponDetailsReplyWithoutList()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.my_coupon).performClick();
        MyCoupon coupons = Ui.next(main);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        assertTrue(Ui.waitFor(() -> rows(list) > 0));
        // r "1" with no list for the coupon detail: the toast shows and the list stays at zero
        // rows.
        BackendServer.nextReply("user/coupon/detail", "{\"r\":\"1\",\"msg\":\"获取成功\"}");
        list.performItemClick(list.getChildAt(0), 0, 0);
        OfferDetailsPage offers = Ui.next(coupons);
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
        assertEquals(0, rows(offers.findViewById(R.id.lv_offer)));
    }

    @Test
    public void m9_teamMembersAndCommissionByYear()
    {
        // the commission screen asks for its layout's first year, 2026: the stand-in dates what it records then
        Ui.server();
        BackendServer.setTime("2026-06-15T12:00");
        // Three users: a referrer; a member it referred, who certifies and buys 1000; and a third
        // user referred by the member, uncertified and without trades, who is an indirect teammate
        // of the referrer.
        user(true, "");
        String referrer = phone;
        user(true, referrer);
        String member = phone;
        topUp("1000");
        buy("106", "1000");
        user(false, member);
        // The last user(...) call left the third user's login saved; this switches the username
        // back to the referrer before the app starts.
        SharePrefHelper.put(RuntimeEnvironment.getApplication(), "username", referrer);
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.rl_team_all).performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        TeamActivity team = Ui.next(main);
        // 10.00 is 1% of the member's 1000 purchase.
        assertTrue(Ui.screen(team).contains("10.00"));

        team.findViewById(R.id.rl_team_list).performClick();
        TeamListActivity members = Ui.next(team);
        // The direct teammate shows the certified name and the member's phone masked after three
        // digits, and is marked 已交易.
        assertTrue(Ui.waitFor(() -> Ui.screen(members).contains("张三|" + member.substring(0, 3) + "****")));
        assertTrue(Ui.screen(members).contains("已交易"));
        members.findViewById(R.id.indirect_teammate).performClick();
        // phone now holds the third user, shown as 未实名 and 未交易 among indirect teammates.
        assertTrue(Ui.waitFor(() -> Ui.screen(members).contains("未实名|" + phone.substring(0, 3) + "****")));
        assertTrue(Ui.screen(members).contains("未交易"));

        team.findViewById(R.id.rl_commission_list).performClick();
        CommissionListActivity commission = Ui.next(team);
        ListView months = commission.findViewById(R.id.lv_commission_list);
        String month = "6月";
        // The fixed 2026-06-15 clock places the purchase in month 6.
        assertTrue(Ui.waitFor(() -> Ui.screen(commission).contains(month)));
        months.getChildAt(0).findViewById(R.id.ll_show_hidden).performClick();
        // Expanding the first month row shows its figures, among them 1000.00 invested and 10.00
        // commission.
        assertTrue(Ui.screen(commission), Ui.screen(commission).contains(month + "|1000.00|10.00|0.00|0.00|1000.00|0.00"));
        commission.findViewById(R.id.rl_select_year).performClick();
        popup().findViewById(R.id.textview_year_2).performClick();
        // Another year with no records gives the toast and drops the month row.
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
        assertFalse(Ui.screen(commission).contains(month));
        assertFalse(BackendServer.cleartextPaths().contains("user/team/royalty"));
    }

    @Test
    public void m9_teamListErrorReply()
    {
        user(true, "");
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.rl_team_all).performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        TeamActivity team = Ui.next(main);
        // r "0" for the team list: the toast shows and the list stays empty.
        BackendServer.nextReply("user/team/list", "{\"r\":\"0\",\"msg\":\"系统繁忙\"}");
        team.findViewById(R.id.rl_team_list).performClick();
        TeamListActivity members = Ui.next(team);
        assertTrue(Ui.waitFor(() -> "没有更多数据".equals(toast())));
        assertEquals(0, rows(members.findViewById(R.id.lv_my_team)));
    }

    @Test
    public void m10_inviteQrCodeCopyAndShare() throws Exception
    {
        user(false, "");
        MainActivity main = Ui.startApp();
        me(main);
        main.findViewById(R.id.rl_qr_code).performClick();
        QRCodeActivity invite = Ui.next(main);
        String link = "http://www.app.example/reg/html?inviteMobile=" + phone;
        Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.show_qrcode)).getDrawable()).getBitmap();
        // Reads a 500 × 500 block, so the bitmap must be at least that size.
        int[] pixels = new int[500 * 500];
        code.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        // read as the pure code it is: the general detector misses about one phone number in twenty
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(500, 500, pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        invite.findViewById(R.id.but_copy).performClick();
        // The copy toast embeds the full link.
        assertEquals("复制" + link + "成功", toast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard check looks only at the path after the host.
        assertTrue(clipboard.getText().toString().endsWith("/reg/html?inviteMobile=" + phone));

        invite.findViewById(R.id.tv).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT, with
        // the link at the end of its text.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }
}
