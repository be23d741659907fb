/*
 * Robolectric tests that drive the app's start, bottom tabs, saved login, home page links,
 * settings update check and gesture re-lock through real activities and a stub backend. Each test
 * starts the app through the Ui helpers and clicks views by id. It then checks which fragment is
 * visible, which intents were started, what the latest dialog says and what sits in
 * SharePrefHelper. Tests that need a logged-in user call returningUser before Ui.startApp, so the
 * app logs in from the saved values during start. The results are read back from MyApplication's
 * public fields numberList, appConfig and userInfo.
 */
package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.BackendServer;

import com.jalretor.app.hpjr.activity.GestureVerifyActivity;
import com.jalretor.app.hpjr.activity.HpActivity;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.activity.LoginRegisterActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.ProtocolActivity;
import com.jalretor.app.hpjr.activity.SecurityActivity;
import com.jalretor.app.hpjr.activity.SttingActivity;
import com.jalretor.app.hpjr.activity.TeamActivity;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.guide.GuideActivity;
import com.jalretor.app.hpjr.jsbridge.JsBridge;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.selector.SelectorUtils;

/** Issue 8: start, tabs, saved login and the home page (jobs S1–S3, H1–H5). */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeTest
{
    private static MyApplication app()
    {
        // Cast so tests can read MyApplication's public fields, such as userInfo, which is null
        // when nobody is logged in.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** A saved login as the login and register screens leave it. */
    private static String returningUser()
    {
        String phone = Ui.newPhone();
        // s3 later changes this exact password on the server through reset/password, so the two
        // strings must stay equal.
        Ui.savedUser(phone, "abc12345", "");
        return phone;
    }

    private static View home(MainActivity main)
    {
        // Index 0 of fragments is the home tab; s2 shows that indexes 1, 2 and 3 belong to
        // llBorrowing, llFinancial and ll_me. This returns null while the fragment has no view.
        return main.fragments.get(0).getView();
    }

    private static int icon(Activity activity, int id)
    {
        // Robolectric's shadow reports the resource id the drawable was created from, so tab icons
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String dialogText()
    {
        // All texts in the latest dialog are joined with "|" so one contains() check can match any
        // of them. This throws NullPointerException if no dialog has been shown.
        return String.join("|", Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void idle(long seconds)
    {
        // Advances the paused main looper's clock by the given seconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void s1_startShowsHomeAndGuideOnce()
    {
        Ui.server();
        Application app = RuntimeEnvironment.getApplication();
        // The app is launched through the package's launcher intent, the same entry point a home
        // screen uses, rather than through Ui.startApp.
        MainActivity main = (MainActivity) Ui.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(Ui.waitFor(() -> app().numberList.size() == 10000 && app().appConfig != null));
        // Pins the last of the 10000 entries, so a list that is too short or misordered fails
        // here.
        assertEquals("999900", app().numberList.get(9999));
        assertFalse(SelectorUtils.getProvinces().isEmpty());
        assertTrue(main.fragments.get(0).isVisible());
        assertTrue(Ui.screen(main).contains("团队收益"));

        // Page index 2 holds the start button; waitFor gives the pager time to build that page
        // before the click.
        GuideActivity guide = Ui.next(main);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        Ui.waitFor(() -> guide.findViewById(R.id.iv_start_weibo) != null);
        guide.findViewById(R.id.iv_start_weibo).performClick();
        // The default true passed to get means a missing key would fail this check. Only a stored
        // false passes.
        assertEquals(false, SharePrefHelper.get(app, "the_first_time", true));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s2_tabsSwitchAndDeepLinksOpenInvestAndMe()
    {
        returningUser();
        MainActivity main = Ui.startApp();
        main.findViewById(R.id.llBorrowing).performClick();
        Ui.waitFor(() -> main.fragments.get(1).isVisible());
        assertFalse(main.fragments.get(0).isVisible());
        // The selected tab shows its _s icon and red text, and the home icon falls back to its _n
        // form.
        assertEquals(R.drawable.manage_money_s, icon(main, R.id.ivBorrowing));
        assertEquals(R.drawable.home_page_n, icon(main, R.id.ivHome));
        assertEquals(main.getResources().getColor(R.color.main_color_red),
                ((TextView) main.findViewById(R.id.tvBorrowing)).getCurrentTextColor());
        main.findViewById(R.id.llFinancial).performClick();
        Ui.waitFor(() -> main.fragments.get(2).isVisible());
        assertEquals(R.drawable.loan_s, icon(main, R.id.ivFinancial));
        main.findViewById(R.id.ll_me).performClick();
        Ui.waitFor(() -> main.fragments.get(3).isVisible());
        assertEquals(R.drawable.my_s, icon(main, R.id.iv_me));
        main.findViewById(R.id.llHome).performClick();
        Ui.waitFor(() -> main.fragments.get(0).isVisible());

        // the web pages' "product" and "me" links reach the running (singleTask) MainActivity
        ProtocolActivity page = (ProtocolActivity) Ui.launch(new Intent(main, ProtocolActivity.class)
                .putExtra("isWhereOver", "activity_center").putExtra("imageUrls", "http://www.app.example/activity/1"));
        // The bridge is built the way web content on the page would reach it, so jumpToType
        // exercises the same path as a link on the page.
        JsBridge bridge = new JsBridge((WebView) page.findViewById(R.id.webview_layout), page);
        for (String[] link : new String[][]{{"product", "1"}, {"me", "3"}})
        {
            bridge.jumpToType(link[0]);
            // Idling lets the bridge's posted start run. Robolectric only records a started
            // intent, so the next line hands it to the running MainActivity as onNewIntent.
            shadowOf(Looper.getMainLooper()).idle();
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(page).getNextStartedActivity());
            // An effectively final copy, because the lambda below cannot capture the loop array.
            int tab = Integer.parseInt(link[1]);
            assertTrue(link[0], Ui.waitFor(() -> main.fragments.get(tab).isVisible()));
        }

        // Back returns false instead of finishing, and the exit dialog appears; cancelling it
        // leaves MainActivity running.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialogText().contains(main.getString(R.string.drop_out)));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancel_btn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void s3_savedLoginOnStartAndResume_failedOneClearsIt()
    {
        String phone = returningUser();
        MainActivity main = Ui.startApp();
        // Start alone logged in from the saved values, since the test made no login call of its
        // own.
        assertEquals(phone, app().userInfo.getAccount().getMobile());

        // the password is changed on another phone; the next resume's login fails
        assertTrue(Ui.send("reset/password", "userId", app().userInfo.getAccount().getUserId(),
                "oldpasswd", Md5Util.md5("abc12345"), "newpasswd", Md5Util.md5("xyz98765")).contains("\"r\":\"1\""));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The default "x" tells a cleared (empty) username apart from a missing key. The failed
        // login must leave username and password empty, userInfo null and log_in_to_register true.
        assertTrue(Ui.waitFor(() -> "".equals(SharePrefHelper.get(main, "username", "x"))));
        assertNull(app().userInfo);
        assertEquals("", SharePrefHelper.get(main, "password", "x"));
        assertEquals(true, SharePrefHelper.get(main, "log_in_to_register", false));
    }

    @Test
    public void h1_homeShowsBannersAndSixCards_cardOpensDetail()
    {
        MainActivity main = Ui.startApp();
        idle(2); // the cards are redrawn 2 s after /index
        // The banner pager is the first child of slideshowView, and the stub supplies three
        // banners.
        ViewPager banners = (ViewPager) ((ViewGroup) home(main).findViewById(R.id.slideshowView)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        ViewPager cards = (ViewPager) home(main).findViewById(R.id.vp_home);
        // Each card's joined texts must begin with name|term|amount, in this order from page 0 to
        // page 5.
        String[] shown = {"悦利宝E|24个月|1000元", "悦利宝D|12个月|1000元", "月息宝|12个月|1000元",
                "悦利宝B|9个月|1000元", "悦利宝A|6个月|1000元", "悦利宝A|3个月|100元"};
        Fragment card = null;
        for (int i = 0; i < 6; i++)
        {
            cards.setCurrentItem(i);
            // Idling after setCurrentItem lets the pager build that page. The check needs getItem
            // to return the fragment already attached, because a fresh one has no view.
            shadowOf(Looper.getMainLooper()).idle();
            card = ((FragmentPagerAdapter) cards.getAdapter()).getItem(i);
            assertTrue(String.join("|", Ui.texts(card.getView())).startsWith(shown[i]));
        }
        // After the loop, card is page 5 ("悦利宝A|3个月|100元"). Its buy button must pass that
        // product's id "106" and name on to the detail page.
        card.getView().findViewById(R.id.tv_panic_buying).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestmentDetailsPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("106", detail.getStringExtra("id"));
        assertEquals("悦利宝A", detail.getStringExtra("CPname"));
    }

    @Test
    public void h2_teamIncome()
    {
        returningUser();
        MainActivity main = Ui.startApp();
        home(main).findViewById(R.id.rl_team_all).performClick();
        // The team page is started only after a reply arrives, so the test waits for a started
        // intent before taking it.
        assertTrue(Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        TeamActivity team = Ui.next(main);
        // A new user's income reads "0.00" both on screen and in the income extra.
        assertEquals("0.00", ((TextView) team.findViewById(R.id.tv_recommended_number)).getText().toString());
        assertEquals(app().userInfo.getAccount().getUserId(), team.getIntent().getStringExtra("userId"));
        assertEquals("0.00", team.getIntent().getStringExtra("income"));
    }

    @Test
    public void h3_activityCentreListAndPageWithShare()
    {
        String phone = returningUser();
        MainActivity main = Ui.startApp();
        home(main).findViewById(R.id.rl_activity).performClick();
        HpActivity hp = Ui.next(main);
        ListView list = (ListView) hp.findViewById(R.id.lv_hp_activity);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null));
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        // Row 2 shows the title and the start and end dates joined by "-".
        assertEquals("[周年庆加息, 2016-06-01-2016-06-30]", Ui.texts(row).toString());

        list.performItemClick(row, 2, 2);
        ProtocolActivity page = Ui.next(hp);
        assertTrue(Ui.screen(page).contains("活动中心"));
        WebView web = (WebView) page.findViewById(R.id.webview_layout);
        // The row's link is loaded with app=1 and the logged-in userId appended as query
        // parameters.
        assertEquals("http://www.app.example/activity/3?app=1&userId=" + app().userInfo.getAccount().getUserId(),
                shadowOf(web).getLastLoadedUrl());
        // Nothing loads a page under Robolectric, so the title arrival is simulated. The share
        // button uses that title as the subject.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "周年庆加息");
        page.findViewById(R.id.image_share_hp).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("周年庆加息", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link carries referrerName with the user's phone instead of the app and userId
        // parameters.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.app.example/activity/3?referrerName=" + phone));

        // a link on the page's own site opens in place, one to another site in the browser
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app.example/activity/3/rules");
        // A URL on the same host is loaded in the WebView itself.
        assertEquals("http://www.app.example/activity/3/rules", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/");
        // A URL on another host leaves the last loaded URL unchanged and starts an ACTION_VIEW
        // intent instead.
        assertEquals("http://www.app.example/activity/3/rules", shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://news.example/", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void h3_activityCentreErrorReplyShowsNoRows()
    {
        MainActivity main = Ui.startApp();
        // One error reply is queued for activity/list before the click, so only this request gets
        // it.
        BackendServer.nextReply("activity/list", "{\"r\":\"0\",\"msg\":\"系统繁忙\"}");
        home(main).findViewById(R.id.rl_activity).performClick();
        HpActivity hp = Ui.next(main);
        // There is no condition to wait on here. The one-second deadline just gives the request
        // time to finish, and waitFor's result is ignored.
        long end = System.currentTimeMillis() + 1000;
        Ui.waitFor(() -> System.currentTimeMillis() > end);
        // An "r":"0" reply leaves the list without an adapter instead of an empty one.
        assertNull(((ListView) hp.findViewById(R.id.lv_hp_activity)).getAdapter());
    }

    @Test
    public void h4_securityPages()
    {
        MainActivity main = Ui.startApp();
        home(main).findViewById(R.id.rl_income_button).performClick();
        SecurityActivity security = Ui.next(main);
        assertTrue(Ui.screen(security).contains("安全保障"));
        ViewPager pager = (ViewPager) security.findViewById(R.id.vp_security);
        assertEquals(7, pager.getAdapter().getCount());
        // A child count of 7 shows that all seven pages are built at once, not only the current
        // page and its neighbours.
        assertEquals(7, pager.getChildCount());
        pager.setCurrentItem(6);
        assertEquals(6, pager.getCurrentItem());
        assertTrue(security.findViewById(R.id.indicator).isShown());
    }

    @Test
    public void h5_versionInSettingsAndUpdate()
    {
        returningUser();
        MainActivity main = Ui.startApp();
        // the home tab's storage request cancelled (no results) or denied: no update is offered
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Code 100 with empty grantResults (a cancelled request) and with -1
        // (PackageManager.PERMISSION_DENIED); neither one may show a dialog.
        main.fragments.get(0).onRequestPermissionsResult(100, storage, new int[0]);
        main.fragments.get(0).onRequestPermissionsResult(100, storage, new int[] {-1});
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.ll_me).performClick();
        Ui.waitFor(() -> main.fragments.get(3).isVisible());
        main.fragments.get(3).getView().findViewById(R.id.rl_stting).performClick();
        SttingActivity settings = Ui.next(main);
        TextView version = (TextView) settings.findViewById(R.id.tv_version);
        // The version text is filled in after a reply, so the test waits until it reads 1.0.1.
        assertTrue(Ui.waitFor(() -> version.getText().toString().equals("1.0.1")));

        settings.findViewById(R.id.rl_version_check).performClick();
        assertTrue(dialogText().contains("最新版本为1.0.1，是否下载更新？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yesSend).performClick();
        // Confirming shows the toast and queues exactly one DownloadManager request.
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /** BaseActivity's idle re-lock: more than 4 minutes away (hours and days too) opens the gesture screen. */
    @Test
    public void idleRelockCountsWholeTimeAway()
    {
        Ui.server();
        SharePrefHelper.put(app(), "isGestureUnlockState", true);
        // Each pair is {minutes away, re-lock expected}. 24*60+1 = 1441 minutes, a day and a
        // minute, so the cases cover spans beyond an hour and beyond a day.
        long[][] cases = {{2, 0}, {5, 1}, {62, 1}, {24 * 60 + 1, 1}};
        for (long[] c : cases)
        {
            // A new screen for each case, brought up and then paused and stopped, so that restart
            // runs the return path.
            ActivityController<SecurityActivity> screen = Robolectric.buildActivity(SecurityActivity.class).setup().pause().stop();
            // The flag is reset before each case so that a true value left by an earlier case
            // cannot pass the next one.
            SharePrefHelper.put(app(), "isCloseGesture", false);
            // myminute holds the leave time in milliseconds; for example, 5 minutes away stores
            // now minus 300000.
            SharePrefHelper.put(app(), "myminute", System.currentTimeMillis() - c[0] * 60000);
            screen.restart();
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(c[0] + " min", c[1] == 1, next != null && next.getComponent().getClassName().equals(GestureVerifyActivity.class.getName()));
            // isCloseGesture turns true exactly in the cases where the gesture screen opens.
            assertEquals(c[1] == 1, SharePrefHelper.get(app(), "isCloseGesture", false));
        }
    }

    /** MainActivity opens the gesture screen on resume when a re-lock is due, and only once. */
    @Test
    public void gestureRelockOpensOnceOnResume()
    {
        MainActivity main = Ui.startApp();
        // Intents from start are dropped so that only the ones from the resumes below are counted.
        shadowOf(main).clearNextStartedActivities();
        SharePrefHelper.put(main, "isCloseGesture", true);
        // Two pause and resume cycles with the flag set must still start the gesture screen only
        // once, which the final null confirms.
        for (int i = 0; i < 2; i++)
        {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        }
        assertEquals(GestureVerifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The me tab asks for a network first; nobody logged in: it opens one login screen, team income asks to log in. */
    @Test
    public void networkAndLoginAskedFirst()
    {
        MainActivity main = Ui.startApp();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; clearing both the active and the
        // mobile entries makes the app see no network.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        main.findViewById(R.id.ll_me).performClick();
        assertTrue(dialogText().contains("网络没有打开，是否去设置"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        // No saved login in this test, so team income shows the sign-in dialog instead of opening
        // TeamActivity.
        home(main).findViewById(R.id.rl_team_all).performClick();
        assertTrue(dialogText().contains(main.getString(R.string.please_sign_in)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // With no login, the me tab starts the login screen with fragment_me set to "isFlag" and
        // finishes MainActivity. Only that one intent is started.
        assertEquals("isFlag", login.getStringExtra("fragment_me"));
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
