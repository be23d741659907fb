/*
 * Exercises the invest tab against the stub BackendServer. It covers the fixed-term and
 * market-loan lists with sorting, paging and refresh, and a product's detail page with its return
 * calculator. It also covers the buy flow through the confirm screen with coupons and balance
 * checks, and subscriptions to loan and transfer projects. Tests set up a user with certifiedUser
 * or Ui.savedUser before starting the app, then move from screen to screen by clicking and taking
 * the next started activity. Some steps use Ui.send with request paths and parameters instead of
 * screen clicks. Balances and amounts carry over inside a test, so the order of steps in each test
 * matters.
 */
package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import com.jalretor.app.hpjr.activity.MyBorrowingItem;
import com.jalretor.app.hpjr.activity.OfferDetailsPage;
import com.jalretor.app.hpjr.activity.SelectCouponActivity;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.widget.MyProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.BackendServer;

/** Jobs I1–I4: product lists, product detail and return, invest, market-loan and transfer projects. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest
{
    @Test
    public void i1_productListsSortRefreshAndLoadMore()
    {
        // Row 0 of the fixed-term list must read name, 24 and 14, and the list holds 6 products.
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llBorrowing).performClick();
        ListView fixed = find(main, R.id.lv_borrowing);
        Ui.waitFor(() -> fixed.getAdapter() != null);
        assertEquals("[悦利宝E, 24, 14]", Ui.texts(row(fixed, 0)).toString());
        assertEquals(6, fixed.getAdapter().getCount());

        // The second sub-tab shows the market-loan list, whose first page has 10 rows.
        main.findViewById(R.id.ll_item_borrowing_two).performClick();
        ListView loans = find(main, R.id.pullable_listView);
        Ui.waitFor(() -> rows(loans) == 10);
        assertTrue(Ui.texts(row(loans, 0)).contains("优选服务-经营周转"));

        // Tapping the same header again flips the order, so the first row changes between taps.
        // The rate header puts 8.5 on top first, then 13.5. The schedule header alternates between
        // two other first rows, and the terms header brings a 3-month loan to the top.
        main.findViewById(R.id.rl_seq_apr).performClick();
        assertTrue(Ui.waitFor(() -> first(loans).startsWith("[优选服务-婚庆消费, 8.5")));
        main.findViewById(R.id.rl_seq_apr).performClick();
        assertTrue(Ui.waitFor(() -> first(loans).startsWith("[优选服务-农资采购, 13.5")));
        main.findViewById(R.id.rl_seq_schedule).performClick();
        assertTrue(Ui.waitFor(() -> first(loans).startsWith("[优选服务-教育培训")));
        main.findViewById(R.id.rl_seq_schedule).performClick();
        assertTrue(Ui.waitFor(() -> first(loans).startsWith("[优选服务-购车分期")));
        main.findViewById(R.id.rl_seq_the_terms).performClick();
        assertTrue(Ui.waitFor(() -> first(loans).contains("期限：3个月")));

        // Load more adds the 2 rows of the second page, taking 10 to 12. A pull to refresh and a
        // pause with resume each go back to the first page of 10.
        loadMore(loans);
        assertTrue(Ui.waitFor(() -> rows(loans) == 12));
        pull(main.findViewById(R.id.pullTo_refreshLayout));
        assertTrue(Ui.waitFor(() -> rows(loans) == 10));
        loadMore(loans);
        assertTrue(Ui.waitFor(() -> rows(loans) == 12));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(Ui.waitFor(() -> rows(loans) == 10));
    }

    @Test
    public void i1_marketLoanListThroughPendingAndFailedReplies()
    {
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llBorrowing).performClick();
        find(main, R.id.ll_item_borrowing_two).performClick();
        ListView loans = find(main, R.id.pullable_listView);
        assertTrue(Ui.waitFor(() -> rows(loans) == 10));
        // the list is scrolled while a sort tap's reply is still on its way
        main.findViewById(R.id.rl_seq_schedule).performClick();
        // The scroll happens before the sorted reply is shown, and the sorted first row must still
        // appear.
        loans.scrollListBy(200);
        assertTrue(Ui.waitFor(() -> first(loans).startsWith("[优选服务-教育培训")));

        // a failed load-more adds nothing and the next one asks for the same page
        BackendServer.failNext("product/financial/list", 500);
        loadMore(loans);
        // The 500 reply shows a dialog and adds nothing. The retry then reaches 12, so the failure
        // did not advance the page that load more asks for.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(10, rows(loans));
        loadMore(loans);
        assertTrue(Ui.waitFor(() -> rows(loans) == 12));

        // a sort tap answered with an error code hides the loading overlay
        BackendServer.failNext("product/financial/list", 200);
        main.findViewById(R.id.rl_seq_apr).performClick();
        assertTrue(Ui.waitFor(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        // The rl_progressbar overlay must be GONE after the error toast.
        assertEquals(View.GONE, main.findViewById(R.id.rl_progressbar).getVisibility());
    }


    @Test
    public void i2_productDetailReturnDescriptionAndRecords()
    {
        // Eleven purchases of 1000 to 1010 give the product two pages of records. Row 0 must hold
        // 1010.00, the last amount bought.
        String userId = certifiedUser("30000");
        for (int k = 0; k < 11; k++)
        {
            Ui.send("product/buy", "userId", userId, "productId", "101", "amt", String.valueOf(1000 + k));
        }
        InvestmentDetailsPage detail = openProduct(Ui.startApp(), 0);
        assertEquals("悦利宝E", text(detail, R.id.tv_head_hand));
        assertEquals("24期|14|1000", text(detail, R.id.tv_term_investment) + "|" + text(detail, R.id.tv_digital) + "|"
                + text(detail, R.id.tv_from_cast));
        // The calculator starts at 10000, with returns 2800.0 and 550.0. Both scale with the
        // amount: 5000 gives half (1400.0, 275.0), and 5500 gives 1.1 times that (1540.0, 302.5).
        assertEquals("10000|2800.0|550.0", amountAndReturns(detail));
        ((EditText) detail.findViewById(R.id.curValue_tv)).setText("5000");
        assertEquals("5000|1400.0|275.0", amountAndReturns(detail));
        // Dragging the ruler 50 px to the left raises the amount from 5000 to 5500.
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
        // Pause and resume must reload the records back to the first page of 10.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(records);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        assertTrue(Ui.waitFor(() -> rows(list) == 10));
        // No request for the record list may be among the paths BackendServer saw in cleartext.
        assertFalse(BackendServer.cleartextPaths().contains("detail/record"));
    }

    @Test
    public void i3_investWithRedPacketAndRateCoupon()
    {
        // Starting balance 20000. Buying 5000 and getting the 50 red packet back leaves 20000 -
        // 5000 + 50 = 15050.00, checked at the end.
        certifiedUser("20000");
        MainActivity main = Ui.startApp();
        InvestmentDetailsPage detail = openProduct(main, 1);
        detail.findViewById(R.id.but_buy_now).performClick();
        EditText amount = (EditText) detail.findViewById(R.id.tv_investment_money);
        assertEquals("10000", amount.getText().toString());
        amount.setText("5000");
        // 650.0 is 5000 × 13% for the twelve-period product 1. The confirm screen shows the same
        // figure.
        assertEquals("650.0", text(detail, R.id.tv_investment_money_two));
        detail.findViewById(R.id.but_claim_your_investment).performClick();

        InvestmentDetailsPageItem confirm = Ui.next(detail);
        // The confirm screen loads the user's coupons. Waiting for the count of 2 makes sure they
        // arrived before the rate coupon row is clicked.
        assertTrue(Ui.waitFor(() -> text(confirm, R.id.tv_inves_card_interest_rates).equals("2张")));
        assertEquals("悦利宝D|13%|12期|5000.0元|650.0元|+50元", text(confirm, R.id.tv_inves_product_name) + "|"
                + text(confirm, R.id.tv_inves_product_digital) + "|" + text(confirm, R.id.tv_inves_product_digital_the_term)
                + "|" + text(confirm, R.id.imag_inves_investment_amount) + "|" + text(confirm, R.id.amount_should_vote)
                + "|" + text(confirm, R.id.tv_inves_Red_envelope_back_now));

        confirm.findViewById(R.id.rl_inves_card_interest_rates).performClick();
        SelectCouponActivity select = Ui.next(confirm);
        ListView coupons = (ListView) select.findViewById(R.id.lv_select_coupon);
        View first = row(coupons, 0);
        assertEquals("[1%]", Ui.texts(first.findViewById(R.id.rl_amount_layout_image_volume_hike)).toString());
        first.findViewById(R.id.cb_coupon).performClick();
        select.findViewById(R.id.iv_head_back).performClick();
        // The coupon screen's result is not delivered here on its own, so its result code and
        // intent are fed to the confirm screen together with the intent it started for a result.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The 1% coupon adds 5000 × 1% = 50.0 of interest, so the success screen later expects 650
        // + 50 = 700.0.
        assertEquals("+1%|50.0", text(confirm, R.id.tv_inves_card_interest_rates) + "|"
                + text(confirm, R.id.interest_on_investments));

        confirm.findViewById(R.id.but_inves_claim_your_investment).performClick();
        Ui.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        InvestmentSuccessActivity success = Ui.next(confirm);
        assertEquals("悦利宝D|5000.0元|700.0", text(success, R.id.tv_investment_products) + "|"
                + text(success, R.id.tv_purchase_amount) + "|" + text(success, R.id.tv_estimated_earnings));
        MyApplication app = (MyApplication) success.getApplication();
        // The new balance is waited on in the app's shared user info. The product page opened
        // again must then show the same 15050.00.
        assertTrue(Ui.waitFor(() -> app.userInfo.getAccount().getBalance().equals("15050.00")));
        assertEquals("15050.00", text(openProduct(main, 1), R.id.tv_balance));
    }

    @Test
    public void investAmountChecks()
    {
        String phone = Ui.newPhone();
        // This user is saved but not yet certified, which is why the third amount check reaches
        // the real-name message.
        Ui.savedUser(phone, "abc123", "");
        MainActivity main = Ui.startApp();
        InvestmentDetailsPage detail = openProduct(main, 0);
        detail.findViewById(R.id.but_buy_now).performClick();
        EditText amount = (EditText) detail.findViewById(R.id.tv_investment_money);
        // Add and delete step by 100 on an 11-digit amount without overflow: 99999999999 + 100 =
        // 100000000099, and two deletes give 99999999899.
        amount.setText("99999999999");
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("100000000099", amount.getText().toString());
        detail.findViewById(R.id.tv_delete).performClick();
        detail.findViewById(R.id.tv_delete).performClick();
        assertEquals("99999999899", amount.getText().toString());
        // The checks come in order: empty amount, 500 below the 1000 minimum, then the missing
        // real-name step, whose confirm opens VerifiedActivity.
        assertEquals("请输入金额", claim(detail, ""));
        assertEquals("少于起投金额，请重新输入", claim(detail, "500"));
        assertEquals("用户还未实名！", claim(detail, "1000"));
        confirmDialog();
        assertEquals(VerifiedActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Certifying with a balance of 300, then waiting for a non-empty account name, shows the
        // app has picked up the certified user before the detail page is reopened.
        certify(userId(phone), "300");
        main.findViewById(R.id.ll_me).performClick();
        MyApplication app = (MyApplication) main.getApplication();
        Ui.waitFor(() -> !app.userInfo.getAccount().getName().isEmpty());
        detail = openProduct(main, 0);
        detail.findViewById(R.id.but_buy_now).performClick();
        assertEquals("您的账户余额不足", claim(detail, "1000"));
        confirmDialog();
        // Buying 1000 with a balance of 300 is 700 short, and the recharge intent carries that
        // shortfall as 700.0.
        assertEquals("700.0", shadowOf(detail).getNextStartedActivity().getStringExtra("Recharge_record"));
    }

    @Test
    public void i4_marketLoanAndTransferProjects()
    {
        certifiedUser("20000");
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llBorrowing).performClick();
        find(main, R.id.ll_item_borrowing_two).performClick();
        ListView loans = find(main, R.id.pullable_listView);
        Ui.waitFor(() -> rows(loans) > 0);
        loans.performItemClick(row(loans, 0), 0, 0);
        MyBorrowingItem project = Ui.next(main);
        // Row 0's project has a total of 50000. Its other fields are checked once the total has
        // loaded.
        assertTrue(Ui.waitFor(() -> text(project, R.id.tv_total_project).equals("50000")));
        assertEquals("优选服务-经营周转|12个月|12|￥20000.00|等额本息|30000", projectTexts(project));
        // the progress bar: a second animation replaces the first, and its width holds over passes
        MyProgress bar = project.findViewById(R.id.progress);
        bar.setProgressAnimation(90);
        bar.setProgressAnimation(30);
        // Idling the main looper for two seconds lets the running animation finish, and the bar
        // must end at 30, not 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30, bar.getProgress());
        // Measuring twice at exactly 700 px, with a forceLayout in between, must give the same
        // width.
        int spec = View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY);
        bar.measure(spec, spec);
        bar.layout(0, 0, bar.getMeasuredWidth(), 20);
        int width = bar.getMeasuredWidth();
        bar.forceLayout();
        bar.measure(spec, spec);
        assertEquals(width, bar.getMeasuredWidth());

        project.findViewById(R.id.rl_my_borr_detail).performClick();
        String borrower = Ui.screen(Ui.next(project));
        for (String shown : new String[] {"张*", "男", "本科", "浙江省杭州市西湖区文三路", "信用贷", "12个月", "资金周转"})
        {
            assertTrue(shown, borrower.contains(shown));
        }
        project.findViewById(R.id.rl_my_borr_plan).performClick();
        ListView plan = find(Ui.next(project), R.id.lv_repayment);
        // The repayment plan pages like the lists: 10 rows first, then 12 after load more.
        assertTrue(Ui.waitFor(() -> rows(plan) == 10));
        assertEquals("[1/12, 4442.44, 46057.56]", Ui.texts(row(plan, 0)).toString());
        loadMore(plan);
        assertTrue(Ui.waitFor(() -> rows(plan) == 12));

        // Subscribing 1000 expects a 66.19 return and confirm type 2. Afterwards the project's
        // open amount drops from 30000 to 29000, and its record list holds that one 1000.00
        // purchase.
        InvestmentSuccessActivity success = subscribe(project, "1000", "66.19", "2");
        assertEquals("优选服务-经营周转|1000.0元|66.19", text(success, R.id.tv_investment_products) + "|"
                + text(success, R.id.tv_purchase_amount) + "|" + text(success, R.id.tv_estimated_earnings));
        loans.performItemClick(row(loans, 0), 0, 0);
        MyBorrowingItem again = Ui.next(main);
        assertTrue(Ui.waitFor(() -> text(again, R.id.tv_remaining_investment).equals("29000")));
        again.findViewById(R.id.rl_my_borr_recording).performClick();
        ListView records = find(Ui.next(again), R.id.lv_record);
        assertTrue(Ui.waitFor(() -> rows(records) == 1 && Ui.texts(row(records, 0)).contains("1000.00")));

        // The transfer project is started straight from its intent extras. Its
        // MyFragmentBorrowing3 fragment extra goes with confirm type 3.
        MyBorrowingItem transfer = (MyBorrowingItem) Ui.launch(new Intent(main, MyBorrowingItem.class)
                .putExtra("progress", "20").putExtra("projectId", "3001").putExtra("fragment", "MyFragmentBorrowing3")
                .putExtra("title_name", "债权转让-经营周转").putExtra("rate", "11").putExtra("limit", "8"));
        assertTrue(Ui.waitFor(() -> text(transfer, R.id.tv_total_project).equals("10000")));
        subscribe(transfer, "500", "20.84", "3");
        // The transfer detail reply is read repeatedly until it reports leftCopies 7500.
        assertTrue(Ui.waitFor(() -> Ui.send("product/transfer/detail", "projectId", "3001").contains("\"leftCopies\":\"7500\"")));
    }

    @Test
    public void projectBuyFailuresShowTheirMessage()
    {
        // The confirm screen is already open when 19950 of the 20000 balance is spent, so its buy
        // of 1000 fails with the balance message. The progress overlay must be hidden again
        // afterwards.
        String userId = certifiedUser("20000");
        MainActivity main = Ui.startApp();
        MyBorrowingItem project = (MyBorrowingItem) Ui.launch(new Intent(main, MyBorrowingItem.class)
                .putExtra("progress", "20").putExtra("projectId", "2002").putExtra("fragment", "MyFragmentBorrowing2")
                .putExtra("title_name", "优选服务-房屋装修").putExtra("rate", "11").putExtra("limit", "6"));
        Ui.waitFor(() -> !text(project, R.id.tv_total_project).isEmpty());
        InvestmentDetailsPageItem confirm = confirmScreen(project, "1000");
        Ui.waitFor(() -> !text(confirm, R.id.tv_inves_card_interest_rates).isEmpty());
        Ui.send("product/buy", "userId", userId, "productId", "101", "amt", "19950"); // spent meanwhile
        confirm.findViewById(R.id.but_inves_claim_your_investment).performClick();
        assertTrue(Ui.waitFor(() -> !confirm.findViewById(R.id.rl_progressbar_page_items).isShown()));
        assertEquals("您的账户余额不足", message());

        // without network the confirm and the buy requests fail
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        InvestmentDetailsPageItem offline = confirmScreen(project, "1000");
        // Both clicks need a request. With no active network, the overlay must end hidden and the
        // dialog must name the network as unavailable.
        offline.findViewById(R.id.rl_inves_Red_envelope_back_now).performClick();
        offline.findViewById(R.id.but_inves_claim_your_investment).performClick();
        Ui.waitFor(() -> true);
        assertTrue(!offline.findViewById(R.id.rl_progressbar_page_items).isShown() && message().contains("当前网络不可用"));
    }

    private static InvestmentDetailsPageItem confirmScreen(MyBorrowingItem project, String amount)
    {
        // Opens the buy popup, types the amount and confirms. It returns the confirm screen
        // started from the project.
        project.findViewById(R.id.but_immediately).performClick();
        ((EditText) project.findViewById(R.id.tv_investment_money)).setText(amount);
        project.findViewById(R.id.but_claim_your_investment).performClick();
        return Ui.next(project);
    }

    private static String message()
    {
        // Text of the newest dialog's message view. A dialog must have shown first.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void projectSubscribeChecks()
    {
        String userId = certifiedUser("20000");
        Ui.send("transfer/buy", "userId", userId, "productId", "3002", "amt", "19950"); // balance 50, red packet 50 back
        MainActivity main = Ui.startApp();
        MyBorrowingItem project = (MyBorrowingItem) Ui.launch(new Intent(main, MyBorrowingItem.class)
                .putExtra("progress", "20").putExtra("projectId", "2002").putExtra("fragment", "MyFragmentBorrowing2")
                .putExtra("title_name", "优选服务-房屋装修").putExtra("rate", "11").putExtra("limit", "6"));
        Ui.waitFor(() -> !text(project, R.id.tv_total_project).isEmpty());
        // Add steps by 100 without overflow here too. The claims then check empty input, 50
        // against the 100 minimum, and 30000 against what the project has open.
        project.findViewById(R.id.but_immediately).performClick();
        ((EditText) project.findViewById(R.id.tv_investment_money)).setText("99999999999");
        project.findViewById(R.id.tv_add).performClick();
        assertEquals("100000000099", text(project, R.id.tv_investment_money));
        assertEquals("输入金额有误，请重新输入", claim(project, ""));
        assertEquals("起投金额不得少于100元", claim(project, "50"));
        assertEquals("投资金额超出可投金额，请重新输入", claim(project, "30000"));

        MyBorrowingItem nearlyFull = (MyBorrowingItem) Ui.launch(new Intent(main, MyBorrowingItem.class)
                .putExtra("progress", "99").putExtra("projectId", "3002").putExtra("fragment", "MyFragmentBorrowing3")
                .putExtra("title_name", "债权转让-采购备货").putExtra("rate", "12").putExtra("limit", "10"));
        // Only 50 is left on this transfer. Buy-now fills in 50.0, add takes it to 150, and delete
        // brings it back to 50.
        Ui.waitFor(() -> text(nearlyFull, R.id.tv_remaining_investment).equals("50"));
        nearlyFull.findViewById(R.id.but_immediately).performClick();
        assertEquals("50.0", text(nearlyFull, R.id.tv_investment_money));
        nearlyFull.findViewById(R.id.tv_add).performClick();
        assertEquals("150", text(nearlyFull, R.id.tv_investment_money));
        nearlyFull.findViewById(R.id.tv_delete).performClick();
        assertEquals("50", text(nearlyFull, R.id.tv_investment_money));
        // 30 is rejected. 50 confirms with type 3 and TVBALANCE 100.0, which is the 50 balance
        // plus the 50 red packet returned by the earlier transfer buy.
        assertEquals("资金输入有误", claim(nearlyFull, "30"));
        ((EditText) nearlyFull.findViewById(R.id.tv_investment_money)).setText("50");
        nearlyFull.findViewById(R.id.but_claim_your_investment).performClick();
        Intent confirm = shadowOf(nearlyFull).getNextStartedActivity();
        assertEquals("3|100.0", confirm.getStringExtra("type") + "|" + confirm.getStringExtra("TVBALANCE"));
    }

    @Test
    public void couponDetailRowBindsWithoutDataChange()
    {
        certifiedUser("100");
        android.app.Activity details = Ui.launch(new Intent(Ui.startApp(), OfferDetailsPage.class)
                .putExtra("my_coupon_title", "加息券").putExtra("couponType", "2"));
        ListView list = find(details, R.id.lv_offer);
        assertTrue(Ui.waitFor(() -> rows(list) == 2));
        int[] changes = new int[1];
        // The observer is registered after both rows have loaded, so any onChanged it counts comes
        // from binding row 0 in getView.
        list.getAdapter().registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                changes[0]++;
            }
        });
        assertTrue(Ui.texts(row(list, 0)).contains("单笔投资满1000元可用"));
        assertEquals(0, changes[0]);
    }

    // ---------------------------------------------------------------- helpers

    private static String projectTexts(android.app.Activity project)
    {
        // Joins six project fields with '|' in the order the i4 assertion lists them.
        return text(project, R.id.tv_product_name_is_preferred) + "|" + text(project, R.id.tv_my_borr_the_term) + "|"
                + text(project, R.id.tv_my_borr_digital) + "|" + text(project, R.id.tv_balance_detail) + "|"
                + text(project, R.id.tv_repayment) + "|" + text(project, R.id.tv_remaining_investment);
    }

    /** Subscribes the amount on the project screen, checks the expected return, confirms and buys as the type. */
    private static InvestmentSuccessActivity subscribe(MyBorrowingItem project, String amount, String expected, String type)
    {
        project.findViewById(R.id.but_immediately).performClick();
        ((EditText) project.findViewById(R.id.tv_investment_money)).setText(amount);
        // The expected return is read right after typing, with no wait.
        assertEquals(expected, text(project, R.id.tv_investment_money_two));
        project.findViewById(R.id.but_claim_your_investment).performClick();
        InvestmentDetailsPageItem confirm = Ui.next(project);
        // In these tests the confirm screen's type extra is 2 for the loan project and 3 for the
        // transfer.
        assertEquals(type, confirm.getIntent().getStringExtra("type"));
        Ui.waitFor(() -> !text(confirm, R.id.tv_inves_card_interest_rates).isEmpty());
        confirm.findViewById(R.id.but_inves_claim_your_investment).performClick();
        // The success screen starts only after the buy reply arrives. peekNextStartedActivity
        // checks for it without consuming the start that Ui.next then takes.
        Ui.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return Ui.next(confirm);
    }

    /** Opens the invest tab's fixed-term list and taps the product row. */
    private static InvestmentDetailsPage openProduct(MainActivity main, int position)
    {
        main.findViewById(R.id.llBorrowing).performClick();
        ListView fixed = find(main, R.id.lv_borrowing);
        // The list is filled after a request. Clicking rl_lt inside the freshly built row starts
        // the detail page.
        Ui.waitFor(() -> fixed.getAdapter() != null);
        row(fixed, position).findViewById(R.id.rl_lt).performClick();
        return Ui.next(main);
    }

    private static String amountAndReturns(android.app.Activity detail)
    {
        // Amount, expected return and bank earnings joined with '|', for example
        // "10000|2800.0|550.0".
        return text(detail, R.id.curValue_tv) + "|" + text(detail, R.id.tv_expected_return) + "|"
                + text(detail, R.id.tv_bank_earnings);
    }

    /** Types the amount into the buy popup, confirms, and returns the message the dialog shows. */
    private static String claim(android.app.Activity detail, String amount)
    {
        ((EditText) detail.findViewById(R.id.tv_investment_money)).setText(amount);
        detail.findViewById(R.id.but_claim_your_investment).performClick();
        Ui.waitFor(() -> true);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static void confirmDialog()
    {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Ui.waitFor(() -> true);
    }

    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the view horizontally by dx pixels. */
    private static void drag(View view, int dx)
    {
        long t = SystemClock.uptimeMillis();
        // The three events share one down time and keep y at 10, while x goes from 100 to 100 +
        // dx, so only horizontal movement reaches the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    private static String userId(String phone)
    {
        // Logs in with the phone and the MD5 of abc123, the password certifiedUser saves, and
        // reads account.userId from the JSON reply.
        return new JsonParser().parse(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5("abc123")))
                .getAsJsonObject().getAsJsonObject("account").get("userId").getAsString();
    }

    /** A saved user (logged in on start) with real name, bank card and the balance. */
    private static String certifiedUser(String balance)
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc123", "");
        String id = userId(phone);
        certify(id, balance);
        return id;
    }

    /** Verifies the user's name, ID (unique, with its check digit) and card, then tops up the balance. */
    private static void certify(String userId, String balance)
    {
        // The ID is a fixed 14-digit prefix plus the user id modulo 1000, zero-padded: user 1234
        // gives 234 and user 7 gives 007, so test users get different numbers. Each check
        // character from 0 to 9 and then X is tried. The last one that validateIdCard answers with
        // an empty message is kept; if none passes, the ID ends in 0.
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
                // A ParseException becomes an AssertionError so that the test fails instead of the
                // helper needing a throws clause.
                throw new AssertionError(e);
            }
        }
        Ui.certify(userId, "张三", pid, "6222020200001234567");
        // The balance is topped up only after the name, ID and card are certified.
        Ui.send("topup/commit", "userId", userId, "amt", balance);
    }

    /** The view with the id once the screen shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(android.app.Activity activity, int id)
    {
        Ui.waitFor(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    /** The bound row view of the list at the position, as the list's adapter makes it. */
    private static View row(ListView list, int position)
    {
        // Passing null as convertView makes the adapter build a new row on each call. The result
        // is bound but not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** Rows of data in the list (its footer left out). */
    private static int rows(ListView list)
    {
        ListAdapter adapter = list.getAdapter();
        // The load-more footer is counted in the adapter, so subtracting it gives 10 for a first
        // page of ten rows rather than 11.
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
    }

    /** The texts of the list's first row, or "" while it has none. */
    private static String first(ListView list)
    {
        return rows(list) == 0 ? "" : Ui.texts(row(list, 0)).toString();
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(ListView list)
    {
        // The footer sits at the adapter's last position, and its first child is the view that
        // gets clicked.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((android.view.ViewGroup) footer).getChildAt(0).performClick();
    }

    /** Pulls the layout down far enough to refresh and lets go. */
    private static void pull(View layout)
    {
        long t = SystemClock.uptimeMillis();
        // The finger goes from y 10 to 100 and then 300 before lifting, a 290 px pull down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
    }
}
