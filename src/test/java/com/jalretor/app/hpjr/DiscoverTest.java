/*
 * Drives the app's discover tab, loan quick-apply form, web pages with their JavaScript bridge,
 * settings and information screens under Robolectric. Each test clicks views and checks the
 * activity started next, or the dialog, toast, list or WebView that results. Most tests begin at
 * MainActivity, switch tab with a click, wait until the wanted row exists, and then step from
 * screen to screen through the open helper. Each step therefore depends on the one before it
 * having started its activity. Dialog messages are read through dialogText. Two tests work on
 * DataCache directly: one on the shared instance, one on a small cache with a 100-byte limit.
 */
package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.jalretor.app.hpjr.activity.CertificateDetailsActivity;
import com.jalretor.app.hpjr.activity.ComeIntoUsActivity;
import com.jalretor.app.hpjr.activity.CommonProblemActivity;
import com.jalretor.app.hpjr.activity.CompanyProfileActivity;
import com.jalretor.app.hpjr.activity.DescriptionActivity;
import com.jalretor.app.hpjr.activity.FinancialQuickApplyActivity;
import com.jalretor.app.hpjr.activity.FinancialQuickApplyListActivity;
import com.jalretor.app.hpjr.activity.InstructionsForUseActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.MediaReportsActivity;
import com.jalretor.app.hpjr.activity.ProtocolActivity;
import com.jalretor.app.hpjr.activity.RegistrationInterfaceActivity;
import com.jalretor.app.hpjr.activity.RiskAssessmentQuestionnaire;
import com.jalretor.app.hpjr.activity.ShowViewActivity;
import com.jalretor.app.hpjr.activity.SttingActivity;
import com.jalretor.app.hpjr.activity.TestActivity;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.jsbridge.JsBridge;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.umeng.CustomActivity;

/** Jobs D1–D5: discover tab, loan quick apply, web pages and bridge, settings, information screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest
{
    /**
     * Starts the app and clicks the llFinancial tab. The tab's rows only exist some time after the
     * click, so it waits for the media-reports row before returning. Without the wait, callers'
     * findViewById calls on that tab could get null.
     */
    private static MainActivity discoverTab()
    {
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llFinancial).performClick();
        Ui.waitFor(() -> main.findViewById(R.id.rl_media_reports) != null);
        return main;
    }

    /**
     * Returns "" when no dialog has been made or the newest one is no longer showing, so a
     * dismissed dialog can never satisfy a later check. Otherwise it joins the strings Ui.texts
     * returns for the dialog's decor view with '|', so contains() can match one message among
     * them.
     */
    private static String dialogText()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.join("|", Ui.texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Clicks the view with the id on the given activity and returns what Ui.next gives for that
     * start. T is inferred from the caller's assignment, so one helper serves every screen type
     * here.
     */
    private static <T extends Activity> T open(Activity from, int id)
    {
        from.findViewById(id).performClick();
        return Ui.next(from);
    }

    @Test
    public void d1_discoverTab()
    {
        MainActivity main = discoverTab();
        // The bank strip is a RecyclerView whose children appear only after its data arrives, so
        // the test waits for a child before checking 9 adapter items. It then clicks the third
        // child, whose toast "2" matches its zero-based index.
        RecyclerView banks = (RecyclerView) main.findViewById(R.id.id_recyclerview_horizontal);
        Ui.waitFor(() -> banks.getChildCount() > 0);
        assertEquals(9, banks.getAdapter().getItemCount());
        banks.getChildAt(2).performClick();
        assertEquals("2", ShadowToast.getTextOfLatestToast());

        // Media reports and financial knowledge both open MediaReportsActivity. The screen title
        // and the WebView's last loaded address, ending /1 for media and /2 for knowledge, tell
        // the two apart.
        assertTrue(open(main, R.id.rl_financial_quick_apply) instanceof FinancialQuickApplyListActivity);
        MediaReportsActivity media = open(main, R.id.rl_media_reports);
        assertTrue(Ui.screen(media).contains("媒体报道"));
        MediaReportsActivity knowledge = open(main, R.id.rl_financial_knowledge);
        assertTrue(Ui.screen(knowledge).contains("理财知识"));
        assertEquals("http://m.lender.example/discover/knowledge/2",
                shadowOf((WebView) knowledge.findViewById(R.id.web_media)).getLastLoadedUrl());
        assertTrue(open(main, R.id.rl_come_into_us) instanceof ComeIntoUsActivity);

        // with neither Wi-Fi nor mobile data, quick apply asks to open the network settings
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three lookups are cleared, so whichever of active, Wi-Fi or mobile info the app asks
        // for, it gets null.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        main.findViewById(R.id.rl_financial_quick_apply).performClick();
        assertTrue(dialogText().contains("网络没有打开，是否去设置"));
        // Confirming the network dialog must start the system wireless settings screen, read from
        // the main activity's next started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void d2_loanQuickApply()
    {
        // The list holds 6 products. Clicking position 3, id 3, starts the quick apply form.
        FinancialQuickApplyListActivity list = open(discoverTab(), R.id.rl_financial_quick_apply);
        ListView products = (ListView) list.findViewById(R.id.listview);
        assertEquals(6, products.getAdapter().getCount());
        products.performItemClick(null, 3, 3);
        FinancialQuickApplyActivity form = Ui.next(list);
        assertTrue(Ui.screen(form).contains("快速申请"));
        // first visit: the hint covers the submit button until closed
        assertEquals(View.GONE, form.findViewById(R.id.but_submit).getVisibility());
        // iv_gb closes the hint; the loop below clicks but_submit, which is GONE until this click.
        form.findViewById(R.id.iv_gb).performClick();

        // Each row is {expected message, view id name or null, text or null}. Submit reports one
        // problem at a time, so the rows follow the form's check order and each row fixes only the
        // field just reported. The phone row appears twice: the 7-digit number must be rejected
        // with the same message before the 11-digit one passes. A null id means the province
        // popup; a null text means a radio button to click.
        String[][] steps = {{"请输入姓名", "et_name", "张三"}, {"请输入正确手机号码", "et_phone", "1381234"},
                {"请输入正确手机号码", "et_phone", "13812345678"}, {"请输入借款金额", "et_money", "50000"},
                {"请输入月份", "et_month", "12"}, {"请输入省份和城市", null, null}, {"请选择性别", "rb2", null},
                {"请选择类型", "rb4", null}};
        for (String[] step : steps)
        {
            form.findViewById(R.id.but_submit).performClick();
            assertTrue(step[0], dialogText().contains(step[0]));
            // Dismissing makes dialogText return "" until the next submit shows a new dialog, so
            // the previous row's message cannot pass the next row.
            ShadowDialog.getLatestDialog().dismiss();
            if (step[1] == null)
            {
                form.findViewById(R.id.tv_province).performClick();
                // Choosing province position 2 and confirming the popup fills the province and
                // city views, which are checked once the loop ends.
                PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView provinces = (ListView) area.getContentView().findViewById(R.id.address_popup_province);
                provinces.performItemClick(null, 2, 2);
                area.getContentView().findViewById(R.id.address_popup_confirm).performClick();
            }
            else if (step[2] == null)
            {
                // getIdentifier turns the id name from the table into an R.id value at run time,
                // so the table can hold plain strings.
                form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName())).performClick();
            }
            else
            {
                ((EditText) form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName())))
                        .setText(step[2]);
            }
        }
        assertEquals("江苏省", ((TextView) form.findViewById(R.id.tv_province)).getText().toString());
        assertEquals("南京市", ((TextView) form.findViewById(R.id.tv_custom_provide)).getText().toString());
        form.findViewById(R.id.but_submit).performClick();
        // The final submit's message is waited for rather than read at once.
        assertTrue(Ui.waitFor(() -> dialogText().contains("申请已提交")));
    }

    @Test
    public void d2_customProjectForm()
    {
        // The fragmentfinancial extra set to "projects" makes the same form show the custom
        // project title and the referrer-name and employer fields.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialQuickApplyActivity.class);
        intent.putExtra("fragmentfinancial", "projects");
        String shown = Ui.screen(Ui.launch(intent));
        assertTrue(shown, shown.contains("定制项目") && shown.contains("推荐人姓名") && shown.contains("工作单位"));
    }

    @Test
    public void d3_webPagesAndBridge()
    {
        // a media page: sharing shows on a sub-page and shares its address and title
        MediaReportsActivity media = open(discoverTab(), R.id.rl_media_reports);
        // The page's initial address must be the media list, /1.
        WebView web = (WebView) media.findViewById(R.id.web_media);
        assertEquals("http://m.lender.example/discover/media/1", shadowOf(web).getLastLoadedUrl());
        // Loading a sub-page below the first address and then passing its title through the chrome
        // client is what the share button checks are made against.
        web.loadUrl("http://m.lender.example/discover/media/1/7");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "报道七");
        View share = media.findViewById(R.id.image_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The started intent is a chooser, so the send intent is read from its EXTRA_INTENT extra.
        // Its subject is the received title, and its text ends with the sub-page address.
        Intent send = shadowOf(media).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("报道七", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.lender.example/discover/media/1/7"));

        // an activity page from the home tab's activity centre, then its bridge
        MainActivity main = Ui.startApp();
        // The activity centre list fills after a request, so the test waits for a non-empty
        // adapter before clicking row 0. That click opens a ProtocolActivity whose URL carries
        // app=1 and a userId parameter.
        Activity centre = open(main, R.id.rl_activity);
        ListView activities = (ListView) centre.findViewById(R.id.lv_hp_activity);
        Ui.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() > 0);
        activities.performItemClick(null, 0, 0);
        ProtocolActivity page = Ui.next(centre);
        WebView pageWeb = (WebView) page.findViewById(R.id.webview_layout);
        assertTrue(Ui.screen(page).contains("活动中心"));
        assertTrue(shadowOf(pageWeb).getLastLoadedUrl().contains("?app=1&userId="));
        shadowOf(pageWeb).getWebChromeClient().onReceivedTitle(pageWeb, "活动");
        page.findViewById(R.id.image_share_hp).performClick();
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the referrerName parameter and no value after it.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("?referrerName="));

        // The bridge is the object registered on the WebView under JSInterface, so calling it
        // directly runs what page script would call. Each jumpToType shows the toast "--" plus its
        // type. The test waits for that toast before reading the next start, so each check sees
        // the start belonging to that call.
        JsBridge bridge = (JsBridge) shadowOf(pageWeb).getJavascriptInterface("JSInterface");
        bridge.jumpToType("register");
        Ui.waitFor(() -> "--register".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("--register", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.next(page) instanceof RegistrationInterfaceActivity);
        bridge.jumpToType("me");
        Ui.waitFor(() -> "--me".equals(ShadowToast.getTextOfLatestToast()));
        Intent me = shadowOf(page).getNextStartedActivity();
        // "me" restarts MainActivity with dealerid set to mainMe instead of opening another
        // screen.
        assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
        assertEquals("mainMe", me.getStringExtra("dealerid"));
        bridge.jumpToType("productD");
        Ui.waitFor(() -> "--productD".equals(ShadowToast.getTextOfLatestToast()));
        // "productD" opens a product page. Its tv_from_cast text is waited on until non-empty
        // before the description row is opened, and the description must show the minimum and
        // repayment terms.
        Activity product = Ui.next(page);
        Ui.waitFor(() -> ((TextView) product.findViewById(R.id.tv_from_cast)).length() > 0);
        String description = Ui.screen(open(product, R.id.rl_investment_detail));
        assertTrue(description, description.contains("1000元起|到期还本付息"));
        bridge.jumpToType("nothing");
        Ui.waitFor(() -> "--nothing".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown type only shows the toast and starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        // with a single recommended product there is no second one to open
        List<?> recommended = ((MyApplication) page.getApplication()).appConfig.getList();
        // subList is a view of the app's own list, so clearing from index 1 leaves appConfig with
        // only its first element.
        recommended.subList(1, recommended.size()).clear();
        bridge.jumpToType("productD");
        Ui.waitFor(() -> "--productD".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static SttingActivity settings(MainActivity main)
    {
        // Opens the me tab, waits for its settings row, then opens SttingActivity from it.
        main.findViewById(R.id.ll_me).performClick();
        Ui.waitFor(() -> main.findViewById(R.id.rl_stting) != null);
        return open(main, R.id.rl_stting);
    }

    @Test
    public void d4_settings()
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc12345", "");
        SttingActivity settings = settings(Ui.startApp());
        assertTrue(Ui.screen(settings).contains("设置"));

        // Customer service asks first in a dialog. Confirming it must start ACTION_CALL with the
        // fixed tel: number.
        settings.findViewById(R.id.rl_customer_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        assertTrue(open(settings, R.id.rl_evaluation) instanceof RiskAssessmentQuestionnaire);
        CompanyProfileActivity company = open(settings, R.id.rl_amber);
        assertTrue(Ui.screen(company).contains("关于示例"));

        // The sent text must come back on screen as the only row of the reply list.
        CustomActivity feedback = open(settings, R.id.rl_feedback);
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText("提现多久到账？");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(feedback).contains("提现多久到账？")));
        ListView replies = (ListView) feedback.findViewById(R.id.fb_reply_list);
        assertEquals(1, replies.getAdapter().getCount());
        // the user's own reply uses the user row (right-aligned), not the developer's
        assertEquals(Gravity.RIGHT, ((LinearLayout) replies.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // the home tab's reply is cached at start; "清理缓存" removes it
        DataCache cache = DataCache.getInstance(settings);
        // getAsString returning null afterwards is the sign the purge removed the entry.
        assertTrue(cache.getAsString("home") != null);
        settings.findViewById(R.id.rl_purge_memory).performClick();
        assertNull(cache.getAsString("home"));
    }

    @Test
    public void feedbackRowShowsOnlyItsOwnDate()
    {
        Ui.savedUser(Ui.newPhone(), "abc12345", "");
        // Three messages are sent, so the last three entries of the conversation are at n-3, n-2
        // and n-1 and the adapter shows them at those positions.
        CustomActivity feedback = open(settings(Ui.startApp()), R.id.rl_feedback);
        for (String text : new String[] {"一", "二", "三"})
        {
            ((EditText) feedback.findViewById(R.id.fb_send_content)).setText(text);
            feedback.findViewById(R.id.fb_send_btn).performClick();
        }
        // After this, f of entry n-2 is 200000 above that of n-3, and f of n-1 is 1000 above n-2.
        // The entries are changed in place, so the test relies on the adapter reading these same
        // objects.
        List<com.umeng.fb.f.b> all = new com.umeng.fb.a_2(feedback).b().a();
        int n = all.size();
        all.get(n - 2).f = all.get(n - 3).f + 200000;
        all.get(n - 1).f = all.get(n - 2).f + 1000;
        ListView replies = (ListView) feedback.findViewById(R.id.fb_reply_list);
        // Row n-3 is built fresh and must show its date. Row n-2 is then built by reusing that
        // same view as convertView, so a date left VISIBLE from the earlier bind would fail the
        // GONE check.
        View row = replies.getAdapter().getView(n - 3, null, replies);
        int dated = row.findViewById(R.id.fb_reply_date).getVisibility();
        row = replies.getAdapter().getView(n - 2, row, replies);
        int next = row.findViewById(R.id.fb_reply_date).getVisibility();
        all.clear(); // the stand-in keeps one conversation for the whole run
        // Both visibilities go into one string so a failure shows both values at once.
        assertEquals(View.VISIBLE + "|" + View.GONE, dated + "|" + next);
    }

    /** The cache as the lists use it, with a 100-byte limit: overwrite, remove, a value over the limit. */
    @Test
    public void cacheCountsOverwrittenAndRemovedEntries() throws InterruptedException
    {
        // A separate cache in its own "small" directory, with the 100-byte limit from the Javadoc
        // and Integer.MAX_VALUE as the third argument.
        DataCache cache = DataCache.getInstance(new File(RuntimeEnvironment.getApplication().getCacheDir(), "small"), 100, Integer.MAX_VALUE);
        String forty = "0123456789012345678901234567890123456789";
        String[] got = new String[2];
        // Writing 40 bytes three times to one key must not count as 3 × 40 = 120 bytes against the
        // 100-byte limit, or home would not read back in got[0]. After removal, an 80-byte value
        // and a 120-byte value follow, 200 bytes in all. home, put again last, must still read
        // back in got[1].
        Thread puts = new Thread(() -> {
            for (int i = 0; i < 3; i++)
            {
                cache.put("home", forty);
            }
            got[0] = cache.getAsString("home");
            cache.remove("home");
            cache.put("list", forty + forty);
            cache.put("big", forty + forty + forty);
            cache.put("home", forty);
            got[1] = cache.getAsString("home");
        });
        // The puts run on a daemon thread joined for at most 5 seconds. If the cache hangs, got
        // stays null and the assertion fails instead of the run blocking.
        puts.setDaemon(true);
        puts.start();
        puts.join(5000);
        assertEquals(forty + "|" + forty, got[0] + "|" + got[1]);
    }

    @Test
    public void d5_informationScreens()
    {
        Ui.savedUser(Ui.newPhone(), "abc12345", "");
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.ll_me).performClick();
        Ui.waitFor(() -> main.findViewById(R.id.rl_common_problem) != null);
        // The common-problem list starts with 8 questions. Clicking the second category row
        // switches it to 10.
        CommonProblemActivity problems = open(main, R.id.rl_common_problem);
        ListView questions = (ListView) problems.findViewById(R.id.lv_common);
        assertEquals(8, questions.getAdapter().getCount());
        problems.findViewById(R.id.ll_item_inves_line2_common).performClick();
        assertEquals(10, questions.getAdapter().getCount());
        Ui.waitFor(() -> questions.getChildCount() > 0);
        // Each answer starts GONE. Clicking the question row must reveal the answer text on
        // screen.
        View answer = questions.getChildAt(0).findViewById(R.id.tv_common_text_2);
        assertEquals(View.GONE, answer.getVisibility());
        questions.getChildAt(0).findViewById(R.id.rl_common).performClick();
        assertTrue(Ui.waitFor(() -> Ui.screen(problems).contains("用户可以通过与第三方支付平台")));

        main.findViewById(R.id.llFinancial).performClick();
        Ui.waitFor(() -> main.findViewById(R.id.rl_come_into_us) != null);
        ComeIntoUsActivity us = open(main, R.id.rl_come_into_us);
        // Clicking the honor item must move the pager to page 1 and show that item's second child.
        us.findViewById(R.id.ll_item_honor).performClick();
        ViewPager pager = (ViewPager) us.findViewById(R.id.vp_borrowing_come);
        assertEquals(1, pager.getCurrentItem());
        TextView honor = (TextView) ((android.view.ViewGroup) us.findViewById(R.id.ll_item_honor)).getChildAt(1);
        assertEquals(View.VISIBLE, honor.getVisibility());
        Ui.waitFor(() -> us.findViewById(R.id.iv_come_into_us_honor) != null);
        // The honor image opens 5 certificate pages. The intro image opens the same activity with
        // 4 pages, and its counter starts at 1/4.
        CertificateDetailsActivity certificates = open(us, R.id.iv_come_into_us_honor);
        assertEquals(5, ((ViewPager) certificates.findViewById(R.id.vp_certificatedetails)).getAdapter().getCount());
        CertificateDetailsActivity profile = open(us, R.id.iv_come_into_us_intro);
        assertEquals(4, ((ViewPager) profile.findViewById(R.id.vp_certificatedetails)).getAdapter().getCount());
        assertTrue(Ui.screen(profile).contains("1/4"));

        RiskAssessmentQuestionnaire risk = open(settings(main), R.id.rl_evaluation);
        DescriptionActivity description = open(risk, R.id.img_see_instructions);
        assertTrue(Ui.screen(description).contains("测评结果"));
        assertTrue(Ui.screen(description).contains("本问卷旨在了解您对投资风险的承受意愿及能力"));

        Context app = RuntimeEnvironment.getApplication();
        // The text extra becomes the screen's title. Clicking its back image must finish the
        // activity.
        Activity rules = Ui.launch(new Intent(app, InstructionsForUseActivity.class).putExtra("text", "红包使用规则"));
        assertTrue(Ui.screen(rules).contains("红包使用规则"));
        rules.findViewById(R.id.iv_shiyongshuoming).performClick();
        assertTrue(rules.isFinishing());

        // The showisview extra set to listview makes the screen show a list of 6 rows.
        Activity safety = Ui.launch(new Intent(app, ShowViewActivity.class).putExtra("showisview", "listview"));
        assertEquals(6, ((ListView) safety.findViewById(R.id.lv_show_view)).getAdapter().getCount());

        // The notification title and alert extras must be printed in one "Title : … Content : …"
        // line.
        Activity push = Ui.launch(new Intent(app, TestActivity.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "到期提醒").putExtra(JPushInterface.EXTRA_ALERT, "您的投资已到期"));
        assertTrue(Ui.screen(push).contains("Title : 到期提醒  Content : 您的投资已到期"));
    }
}
