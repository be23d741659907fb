/*
 * Hosts four tab fragments (home, borrowing, financial and me) in one container and switches
 * between them by showing one and hiding the rest, while recoloring the footer tabs. On create it
 * may open the guide and the gesture verifier. Each resume re-posts the stored mobile and password
 * hash to the login endpoint, and onSuccess keeps app.userInfo and the stored credentials in line
 * with the reply. The me tab needs a network and a non-null app.userInfo; without a logged-in user
 * it sends the user to LoginRegisterActivity and finishes.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.fragment.BorrowingFragment;
import com.jalretor.app.hpjr.fragment.FinancialFragment;
import com.jalretor.app.hpjr.fragment.HomeFragment;
import com.jalretor.app.hpjr.fragment.MeFragment;
import com.jalretor.app.hpjr.guide.GuideActivity;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {
    /**
     * Shared by selectTab and switchFragment: selectTab begins it, switchFragment queues show and
     * hide operations on it, and selectTab commits it. The first transaction, begun in onCreate,
     * is committed by showHomeFragment.
     */
    private FragmentTransaction transaction = null;//定义Fragment事物对象
    private FragmentManager fragmentManager = null;//定义Fragment管理器对象
    /**
     * The order set in onCreate defines the tab indices used by onClick, selectTab and
     * switchFragment: 0 home, 1 borrowing, 2 financial, 3 me.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();//定义Fragment集合，方便管理

    private HomeFragment homeFragment = null;//“首页”Fragment对象
    private LinearLayout homeLayout = null;//“首页”按钮的布局
    private ImageView homeIcon = null;//“首页”图标
    private TextView homeText = null;//“首页”文字

    private BorrowingFragment borrowingFragment = null;
    private LinearLayout borrowingLayout = null;
    private ImageView borrowingIcon = null;
    private TextView borrowingText = null;

    private FinancialFragment financialFragment = null;
    private LinearLayout financialLayout = null;
    private ImageView financialIcon = null;
    private TextView financialText = null;

    private MeFragment meFragment = null; //"我的"Fragment；
    private LinearLayout meLayout = null;
    private ImageView meIcon = null;
    private TextView meText = null;

    /**
     * Compared with fragments.get(i) in onClick so that tapping the tab already shown does
     * nothing.
     */
    private Fragment currentFragment = null;//当前的Fragment控制器


    //登录需要
    private String username;
    /**
     * Loaded in onResume from preferences, where LoginRegisterActivity stored the MD5 hash. It is
     * posted as stored and written back unchanged on success.
     */
    private String password;

    /**
     * The "dealerid" extra from onNewIntent; the value "dealerid" selects the borrowing tab and
     * "mainMe" selects the me tab.
     */
    private String dealerId;
    private LinearLayout footLayout;

    private Context activityContext;

    //界面是否处于前台
    public static boolean isActive = false;
    //当前实例
    public static MainActivity instance = null;

    /**
     * App resources used for the tab text colors; assigned in onCreate before any tab method reads
     * it.
     */
    private Resources resources;

    @Override
    public void setTitleBar() {

    }

    @Override
    public void onError(String url, String strResult) {

    }

    /**
     * Responses from both requestLogin and requestSavedLogin arrive here, and a URL containing
     * "/login" takes the login branch.
     */
    @Override
    public void onSuccess(String url, String response) {
        DebugLog.debug(">>>>>>" + response);
        Gson gson = new Gson();
        if (url.contains("/login")) {
            app.userInfo = gson.fromJson(response, RegisteredData.class);
            // On failure it marks the home fragment as needing login and blanks the stored
            // credentials, so later resumes and launches stop posting. It also nulls userInfo,
            // which makes the me tab redirect to login.
            if (app.userInfo.getResultCode().equals("1")) {
                SharePrefHelper.put(MainActivity.this, "username", username);
                SharePrefHelper.put(MainActivity.this, "password", password);
            } else {
                homeFragment.markLoginRequired();
                SharePrefHelper.put(MainActivity.this, "username", "");
                SharePrefHelper.put(MainActivity.this, "password", "");
                app.userInfo = null;
            }
        } else {
            // Any other URL is parsed into userInfo the same way and clears log_in_to_register.
            app.userInfo = gson.fromJson(response, RegisteredData.class);
            SharePrefHelper.put(MainActivity.this, "log_in_to_register", false);
        }

    }

    // 进行登入请求
    public void requestLogin(String username, String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", username);
        // The password is posted as given, without hashing, because callers pass the hash already
        // stored in preferences.
        params.addBodyParameter("passwd", password);
        httpRequest.post("https://api.finapp.example/mobile/v1/login", params, this);
    }

    //第一次打开的标志
    boolean isFirstLaunch = false;

    /**
     * resetTabColors and selectTab dereference every view bound here, so this binding must happen
     * before any tab is selected.
     */
    @Override
    public void findViewById() {
        // 找控件
		/*
		首页Fragment
		 */
        homeLayout = (LinearLayout) findViewById(R.id.llHome);
        homeIcon = (ImageView) findViewById(R.id.ivHome);
        homeText = (TextView) findViewById(R.id.tvHome);
		/*
		BorrowingFragment
		 */
        borrowingLayout = (LinearLayout) findViewById(R.id.llBorrowing);
        borrowingIcon = (ImageView) findViewById(R.id.ivBorrowing);
        borrowingText = (TextView) findViewById(R.id.tvBorrowing);
		/*
		FinancialFragment
		 */
        financialLayout = (LinearLayout) findViewById(R.id.llFinancial);
        financialIcon = (ImageView) findViewById(R.id.ivFinancial);
        financialText = (TextView) findViewById(R.id.tvFinancial);
		/*
		我的Fragment
		 */
        meLayout = (LinearLayout) findViewById(R.id.ll_me);
        meIcon = (ImageView) findViewById(R.id.iv_me);
        meText = (TextView) findViewById(R.id.tv_me);
        footLayout = (LinearLayout) findViewById(R.id.main_foot_layout);
    }

    @Override
    public void initData() {
        // Runs the transaction committed by showHomeFragment in onCreate right away, so the home
        // fragment is attached before the saved login is posted.
        fragmentManager.executePendingTransactions();
        requestSavedLogin();
    }

    // 请求登入
    private void requestSavedLogin() {
        RequestParams params = new RequestParams();
        // 获取本地保存的登入信息
        String user = (String) SharePrefHelper.get(MainActivity.this, "username", "");
        String pass = (String) SharePrefHelper.get(MainActivity.this, "password", "");
        // Posts nothing when no username is stored, for example before the first successful login
        // or after a failed one blanked it.
        if (!user.equals("")) {
            params.addBodyParameter("mobile", user);
            params.addBodyParameter("passwd", pass);
            httpRequest.post("https://api.finapp.example/mobile/v1/login", params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击“首页”时切换至HomeFragment
            case R.id.llHome:
                MobclickAgent.onEvent(activityContext, "home_fragment");
                // Skips reselecting the visible tab; otherwise currentFragment is updated and
                // selectTab recolors the footer and swaps the fragments.
                if (fragments.get(0) != currentFragment) {
                    currentFragment = homeFragment;
                    selectTab(0);
                }
                break;
            //切换至BorrowingFragment
            case R.id.llBorrowing:
                MobclickAgent.onEvent(activityContext, "borrowing_fragment");
                if (fragments.get(1) != currentFragment) {
                    currentFragment = borrowingFragment;
                    selectTab(1);
                }
                break;
            //切换至FinancialFragment
            case R.id.llFinancial:
                MobclickAgent.onEvent(activityContext, "financial_fragment");
                if (fragments.get(2) != currentFragment) {
                    currentFragment = financialFragment;
                    selectTab(2);
                }
                break;
            //点击“我的”时切换至MeFragment
            case R.id.ll_me:
                // When no network is available and neither Wi-Fi nor mobile reports a connection,
                // a dialog offers settings and the tab stays unchanged. If isNetworkAvailable is
                // false but one of those checks is true, the click ends at break and nothing
                // changes.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    if (!NetworkUtils.isWifiConnected(this)
                            && !NetworkUtils.isMobileConnected(this)) {
                        app.showConfirmDialog("网络没有打开，是否去设置", this, false);
                        return;
                    }

                } else {
                    MobclickAgent.onEvent(activityContext, "me_fragment");
                    // Without a logged-in userInfo, this path opens the login screen with
                    // fragment_me=isFlag and finishes this activity. The login screen's Back then
                    // starts a new MainActivity.
                    if (app.userInfo == null) {
                        Intent intent = new Intent(this, LoginRegisterActivity.class);
                        intent.putExtra("fragment_me", "isFlag");
                        startActivity(intent);
                        finish();
                        return;
                    }
                    if (fragments.get(3) != currentFragment) {
                        currentFragment = meFragment;
                        selectTab(3);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showGuideIfFirstTime() {
        // Defaults to true, so the guide opens on each create until the_first_time is stored as
        // false; this class never writes that key.
        isFirstLaunch = (Boolean) SharePrefHelper.get(MainActivity.this, "the_first_time", true);
        if (isFirstLaunch) {
            startActivity(new Intent(getApplicationContext(), GuideActivity.class));
        }
    }

    /**
     * Used only for the initial tab. It adds home to the transaction begun in onCreate and commits
     * it, leaving the footer colors as the layout set them.
     */
    private void showHomeFragment() {
        currentFragment = homeFragment;
        transaction.add(R.id.fragment_layout, homeFragment);
        transaction.commit();
    }

    /**
     * Lets onNewIntent jump straight to a tab without onClick's visible-tab check.
     */
    private void showBorrowingFragment() {
        currentFragment = borrowingFragment;
        selectTab(1);
    }

    private void showMeFragment() {
        currentFragment = meFragment;
        selectTab(3);
    }

    /**
     * Puts all four footer icons and labels in their unselected state; selectTab then highlights
     * one of them.
     */
    private void resetTabColors() {
        //首页按钮图片置灰
        homeIcon.setImageResource(R.drawable.home_page_n);
        //首页按钮文字全灰
        homeText.setTextColor(resources.getColor(R.color.light_gray));
        //Borrowing按钮图片置灰
        borrowingIcon.setImageResource(R.drawable.manage_money_n);
        //Borrowing按钮文字全灰
        borrowingText.setTextColor(resources.getColor(R.color.light_gray));
        //Financial按钮图片置灰
        financialIcon.setImageResource(R.drawable.loan_n);
        //Financial按钮文字全灰
        financialText.setTextColor(resources.getColor(R.color.light_gray));
        meIcon.setImageResource(R.drawable.my_n);
        meText.setTextColor(resources.getColor(R.color.light_gray));
    }

    /**
     * Highlights the tab at index, then opens a new transaction that adds the fragment if needed,
     * shows it, hides the other three and commits. An index outside 0 to 3 skips the highlight,
     * but fragments.get then throws IndexOutOfBoundsException.
     */
    public void selectTab(int index) {
        resetTabColors();
        switch (index) {
            //点击时选择首页
            case 0:
                //首页按钮图片改变
                homeIcon.setImageResource(R.drawable.home_page_s);
                //首页按钮文字颜色改变
                homeText.setTextColor(resources.getColor(R.color.main_color_red));
                break;
            //点击时选择Borrowing
            case 1:
                //Borrowing按钮图片改变
                borrowingIcon.setImageResource(R.drawable.manage_money_s);
                //Borrowing按钮文字颜色改变
                borrowingText.setTextColor(resources.getColor(R.color.main_color_red));
                break;
            //点击时选择Financial
            case 2:
                //Financial按钮图片改变
                financialIcon.setImageResource(R.drawable.loan_s);
                //Financial按钮文字颜色改变
                financialText.setTextColor(resources.getColor(R.color.main_color_red));
                break;
            //点击时选择我的
            case 3:
                //我的按钮图片改变
                meIcon.setImageResource(R.drawable.my_s);
                //我的按钮文字颜色改变
                meText.setTextColor(resources.getColor(R.color.main_color_red));
                break;
            default:
                break;
        }
        //得到Fragment的事物对象
        transaction = fragmentManager.beginTransaction();
        //得到指定位置Fragment
        Fragment fragment = fragments.get(index);
        // A fragment already added is not added again, since adding it twice throws
        // IllegalStateException. Instead its onStart and onResume are called directly when it is
        // shown again.
        if (fragment.isAdded()) {
            fragment.onStart();
            fragment.onResume();
        } else {
            transaction.add(R.id.fragment_layout, fragment);
        }
        switchFragment(index);
        //提交事物
        transaction.commit();
    }

    /**
     * Must be called while transaction is open, between beginTransaction and commit in selectTab.
     * It queues a show for index and a hide for every other list entry.
     */
    public void switchFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Requests the hardware-accelerated window flag only on API level 19 and higher.
        if(Build.VERSION.SDK_INT >= 19){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        activityContext = this;
        instance = this;

        showGuideIfFirstTime();

        resources = app.getResources();
        homeFragment = new HomeFragment();//“首页”Fragment事物的初始化
        borrowingFragment = new BorrowingFragment();
        financialFragment = new FinancialFragment();
        meFragment = new MeFragment();
        //获取Fragment管理器对象
        fragmentManager = getSupportFragmentManager();
        //获取Fragment事务对象
        transaction = fragmentManager.beginTransaction();
        //将Fragment添加到集合中管理
        fragments.add(homeFragment);
        fragments.add(borrowingFragment);
        fragments.add(financialFragment);
        fragments.add(meFragment);
        //默认显示主页，必须在各Fragment对象初始化及集合添加之后再显示
        showHomeFragment();

        // With stored credentials, the gesture verifier opens only when both isAstudio and
        // isSwitch are true; a run with isAstudio false just sets it to true. With no stored
        // username, isSwitch is forced to false.
        String savedUsername = (String) SharePrefHelper.get(MainActivity.this, "username", "");
        if (!savedUsername.equals("")) {
            boolean gestureSwitchOn = (Boolean) SharePrefHelper.get(MainActivity.this, "isSwitch", false);
            boolean isAstudio = (Boolean) SharePrefHelper.get(MainActivity.this, "isAstudio", false);
            if (isAstudio) {
                if (gestureSwitchOn) {

                    startActivity(new Intent(MainActivity.this, GestureVerifyActivity.class));
                }
            } else {
                SharePrefHelper.put(MainActivity.this, "isAstudio", true);
            }

        } else {
            SharePrefHelper.put(MainActivity.this, "isSwitch", false);
        }
        start();

    }

    //界面销毁

    @Override
    protected void onDestroy() {
        // Stops ShareSDK and drops the reference to the last transaction.
        ShareSDK.stopSDK(MainActivity.this);
        if (transaction != null) {
            transaction = null;
        }
        super.onDestroy();
    }

    /**
     * Leaves outState empty because super is not called, so onCreate builds four new fragments
     * instead of restoring earlier ones.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press opens a confirm dialog: confirm ends the process through
        // System.exit(0) and cancel only dismisses it. super is skipped, so default back handling
        // never finishes the activity here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(MainActivity.this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage(R.string.drop_out);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    System.exit(0);

                }
            });
            app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest intent. The extra values "dealerid"
        // and "mainMe" choose the borrowing or me tab, and any other value changes nothing.
        setIntent(intent);
        dealerId = intent.getStringExtra("dealerid");
        if (dealerId != null && dealerId.equals("dealerid")) {
            showBorrowingFragment();
        } else if (dealerId != null && dealerId.equals("mainMe")) {
            showMeFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again at the end of onResume, so the static flag reports whether
        // this screen is in the foreground.
        isActive = false;
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-posts the stored mobile and password hash when a username exists,
        // refreshing app.userInfo through onSuccess.
        username = (String) SharePrefHelper.get(MainActivity.this, "username", "");
        password = (String) SharePrefHelper.get(MainActivity.this, "password", "");
        if (!username.equals("")) {
            requestLogin(username, password);
        }
        boolean isClose = (Boolean) SharePrefHelper.get(MainActivity.this, "isCloseGesture", false);
        // A stored isCloseGesture of true opens the gesture verifier once; the flag is then
        // cleared so the next resume does not open it again.
        if (isClose) {
            Intent intent = new Intent(MainActivity.this, GestureVerifyActivity.class);
            startActivity(intent);
            SharePrefHelper.put(MainActivity.this, "isCloseGesture", false);
        }
        isActive = true;
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void setListener() {
        // Registers all four footer tabs with onClick and routes login responses to this
        // activity's onSuccess and onError.
        homeLayout.setOnClickListener(this);
        borrowingLayout.setOnClickListener(this);
        financialLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        httpRequest.setListener(this);
    }
}
