/*
 * Drives the home tab: a banner slideshow, a coverflow pager of child fragments and three tappable
 * areas. Every reply from the inherited requestSender returns to onSuccess or onError and is
 * sorted by a substring of its URL. Home data replaces app.appConfig. It is cached under the key
 * home on first success and read back from that cache on failure; refreshSlides then repaints the
 * banners, and the pager adapter reloads two seconds later. The team area either asks the user to
 * sign in or fetches team figures for the team screen. An update reply may ask for storage
 * permission before downloading.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.HpActivity;
import com.jalretor.app.hpjr.activity.LoginRegisterActivity;
import com.jalretor.app.hpjr.activity.SecurityActivity;
import com.jalretor.app.hpjr.activity.TeamActivity;
import com.jalretor.app.hpjr.adapter.SixTabsAdapter;
import com.jalretor.app.hpjr.model.AppConfig;
import com.jalretor.app.hpjr.model.BannerItem;
import com.jalretor.app.hpjr.model.TeamData;
import com.jalretor.app.hpjr.model.VersionUpdate;
import com.jalretor.app.hpjr.network.AppUpdater;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.transform.CoverflowTransformer;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.SlideShowView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RequestSender.ResponseListener {

    private SlideShowView slideShow;
    private ViewPager viewPager;
    private SixTabsAdapter pagerAdapter;
    private RelativeLayout teamAllLayout, activityLayout, incomeLayout;
    private ImageView activityImage;
    /**
     * Set to the hosting activity in onCreateView and used in onResume to load the shake
     * animation.
     */
    private Context context;
    /**
     * Copy of the banner list last passed to the slideshow; it stays null until a config with at
     * least one banner arrives.
     */
    List<BannerItem> slideItems = null;
    /**
     * Mirrors the log_in_to_register preference, read on each resume; true means the stored user
     * info is discarded.
     */
    private boolean logInToRegister = true;
    private String username = "";

    @Override
    public void bindViews(View view) {
        activityImage = (ImageView) view.findViewById(R.id.iv_activity);
        teamAllLayout = (RelativeLayout) view.findViewById(R.id.rl_team_all);
        activityLayout = (RelativeLayout) view.findViewById(R.id.rl_activity);
        incomeLayout = (RelativeLayout) view.findViewById(R.id.rl_income_button);
        slideShow = (SlideShowView) view.findViewById(R.id.slideshowView);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new SixTabsAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.vp_home);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new CoverflowTransformer(getActivity()));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posts the signed-in user's id to the team endpoint, so app.userInfo must be non-null, which
     * onClick checks before calling; the reply comes back through the /user/team branch of
     * onSuccess.
     */
    private void requestTeamData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        requestSender.post("https://api.lender.example/hpmobile/v1/user/team", params, getActivity());
    }

    /**
     * onSuccess matches this reply by falling past the update and team checks, and onError matches
     * it because its URL contains /index.
     */
    private void requestHomeData() {
        requestSender.get("https://api.lender.example/hpmobile/v1/index", getActivity());
    }

    /**
     * Hands the info part of the last parsed update reply to AppUpdater, so onSuccess must already
     * have set app.versionUpdate.
     */
    private void downloadUpdate() {
        new AppUpdater().checkUpdate(getActivity(), app.versionUpdate.getInfo());
    }

    private void refreshSlides() {
        // Leaves the slideshow unchanged when there is no config yet or it has no banners, as when
        // onResume runs before any home data has been parsed.
        if (app.appConfig == null || app.appConfig.getBanners().size() == 0) {
            return;
        }
        // Builds a new list on each call; three banners in the config give the slideshow a
        // three-item list in the same order.
        slideItems = new ArrayList<>();
        for (int i = 0; i < app.appConfig.getBanners().size(); i++) {
            slideItems.add(app.appConfig.getBanners().get(i));
        }
        slideShow.setData(slideItems, this);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // 100 matches the request code passed to requestPermissions in onSuccess; results for
        // other codes are ignored.
        if (requestCode == 100) {
            // An empty result array counts as denied, so grantResults[0] is read only when it
            // exists.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied or the request cancelled: no update without write access
            } else {
                // Permission Granted
                downloadUpdate();
            }
        }
    }

    @Override
    public void setListeners() {
        teamAllLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        // Routes every requestSender reply to this fragment's onSuccess and onError.
        requestSender.setListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDataRefresh() {
        // A refresh only fetches home data again; banners and pages update when the reply arrives.
        requestHomeData();
    }

    public void markLoginRequired() {
        // Sets the flag that onResume reads, so the next resume clears app.userInfo.
        SharePrefHelper.put(getActivity(), "log_in_to_register", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result after the base class has handled it, so the update download starts
        // once write access is granted.
        handlePermissionResult(requestCode, grantResults);
    }

    @Override
    public void onError(String url, String errorMessage) {
        DebugLog.debug("------" + errorMessage);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        // On a failed home request, falls back to the cached home reply; String.valueOf turns a
        // missing entry into the text null, which Gson parses to a null config, so refreshSlides
        // then returns early.
        if (url.contains("/index")) {
            DataCache cache = DataCache.getInstance(getActivity());
            Gson gson = new Gson();
            cache.getAsString("home");
            app.appConfig = gson.fromJson(String.valueOf(cache.getAsString("home")), AppConfig.class);
            refreshSlides();
            // Schedules pagerAdapter.reload to run 2000 ms later on the looper of the thread
            // making this call, after the slides have been refreshed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pagerAdapter.reload();
                }
            }, 2000);
        }
    }

    @Override
    public void onSuccess(String url, String response) {
        DebugLog.debug("首页 == " + response);
        Gson gson = new Gson();
        // Checks run in order: update, then team, and any other URL is treated as home data.
        if (url.contains("/appupdate")) {
            app.versionUpdate = gson.fromJson(response, VersionUpdate.class);
            // Only result code 1 starts an update; without external storage write access,
            // permission is requested with code 100 and the download waits for
            // handlePermissionResult.
            if (app.versionUpdate.getResultCode().equals("1")) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                } else {
                    downloadUpdate();
                }
            }
        } else if (url.contains("/user/team")) {
            TeamData teamData = gson.fromJson(response, TeamData.class);
            DebugLog.debug("aaaaaaaa==" + response);
            // Result code 1 opens the team screen with the three income figures and the user id as
            // extras; any other code shows the server's message instead.
            if (teamData.getResultCode().equals("1")) {
                Intent intent = new Intent(getActivity(), TeamActivity.class);
                intent.putExtra("income", teamData.getInfo().getIncome());
                intent.putExtra("prevIncome", teamData.getInfo().getPrevIncome());
                intent.putExtra("sumIncome", teamData.getInfo().getSumIncome());
                intent.putExtra("userId", teamData.getInfo().getUserId());
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), teamData.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            DataCache cache = DataCache.getInstance(getActivity());
            // Stores the reply only when no home entry exists, so newer replies do not replace an
            // existing entry; the lifetime argument is 60 * 60 = 3600.
            if (cache.getAsString("home") == null) {
                cache.put("home", response, 60 * 60);
            }
            app.appConfig = gson.fromJson(response, AppConfig.class);
            refreshSlides();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pagerAdapter.reload();
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //震动
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_y);
        activityImage.startAnimation(shake);
        // Repaints banners from the config already held in app, so returning to the tab shows them
        // without a new request.
        refreshSlides();
        logInToRegister = (Boolean) SharePrefHelper.get(getActivity(), "log_in_to_register", true);
        // When the flag is true the shared user info is dropped, which makes the team area ask for
        // sign-in; otherwise the flag is rewritten from the stored username, staying false for a
        // non-empty name and becoming true for an empty one, so the next resume clears the
        // session.
        if (logInToRegister) {
            app.userInfo = null;
        } else {
            if (!((String) SharePrefHelper.get(getActivity(), "username", "")).equals("")) {
                SharePrefHelper.put(getActivity(), "log_in_to_register", false);
            } else {
                SharePrefHelper.put(getActivity(), "log_in_to_register", true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_team_all:
                // A null user means nobody is signed in, so a dialog offers the login screen
                // instead of requesting team data.
                if (app.userInfo == null) {
                    // The builder is kept on the shared app object, replacing any earlier builder
                    // there.
                    app.dialogBuilder = new DialogFactory.AlertDialogBuilder(getActivity());
                    app.dialogBuilder.setTitle(R.string.prompt);
                    app.dialogBuilder.setMessage(R.string.please_sign_in);
                    app.dialogBuilder.setPositiveButton("登入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), LoginRegisterActivity.class));
                        }
                    });
                    app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    app.dialogBuilder.create().show();
                } else {
                    requestTeamData();
                }
                break;
            case R.id.rl_activity:
                intent = new Intent(getActivity(), HpActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_income_button:
                intent = new Intent(getActivity(), SecurityActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
