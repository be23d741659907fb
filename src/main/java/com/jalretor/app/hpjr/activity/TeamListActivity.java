/*
 * Shows a paged list of the user's teammates under two tabs, direct and indirect, loaded from the
 * server by user id, tab type and page number. initData asks for page 1 of tab 1. Tab taps,
 * pull-to-refresh and load-more all go through requestTeamList, and responses come back to
 * onSuccess or onError. Those callbacks share curPage, teams and the two success flags with the
 * refresh callbacks, and step curPage back after a failure so the next load-more asks for the same
 * page. The nested adapter draws each row straight from teams.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.MemberInfo;
import com.jalretor.app.hpjr.model.TeamListData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {
    private LinearLayout directTeammateLayout;// 直接队友
    private LinearLayout indirectTeammateLayout;// 间接队友

    private PullableListView teamListView;
    private PullToRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as curPage: reset to 1 by a tab switch or refresh, raised by
     * load-more and lowered again when a later page fails.
     */
    private int curPage = 1;
    /**
     * Tab type sent as the type field: 1 for the direct tab and 2 for the indirect tab, as set in
     * onClick.
     */
    private int teamType = 1;
    /**
     * Rows gathered for the current tab; cleared only when a page-1 response succeeds, so after a
     * tab switch the old rows stay visible until then.
     */
    private List<MemberInfo> teams = new ArrayList<MemberInfo>();
    /**
     * Both flags are set by a successful response and cleared by the next onLoadMore or onRefresh,
     * which uses them to pick the finish status it reports.
     */
    private boolean loadMoreSucceeded = false;
    private boolean refreshSucceeded = false;
    private TeamAdapter teamAdapter;
    private String userId;

    private void resetTabColor(LinearLayout tabLayout) {
        TextView tabTextView = (TextView) tabLayout.getChildAt(0);
        tabTextView.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Restyles both tabs, stores the new type and restarts at page 1 scrolled to the top; the rows
     * are replaced only once the new page-1 response succeeds.
     */
    private void selectTab(LinearLayout tabLayout, int tabIndex) {
        resetTabs();
        highlightTab(tabLayout);
        teamType = tabIndex;
        curPage = 1;
        teamListView.setSelection(0);
        requestTeamList(curPage + "", teamType + "");
    }

    private void setTabTitle(LinearLayout tabLayout, String title) {
        TextView tabTextView = (TextView) tabLayout.getChildAt(0);
        tabTextView.setText(title);
    }

    /**
     * Children 0 and 1 of the tab layout are both cast to TextView, so each tab layout needs text
     * views in those two positions.
     */
    private void highlightTab(LinearLayout tabLayout) {
        TextView tabTextView = (TextView) tabLayout.getChildAt(0);
        TextView view = (TextView) tabLayout.getChildAt(1);
        tabTextView.setTextColor(getResources().getColor(R.color.main_color_red));
    }

    /**
     * Every field is sent as a string form parameter; userId is the value the launching intent
     * passed under "id".
     */
    private void requestTeamList(String curPage, String teamType) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", teamType);
        params.addBodyParameter("curPage", curPage);
        httpRequest.post("https://api.lender.example/mobile/v1/user/team/list", params, this);
    }

    private void resetTabs() {
        resetTabColor(directTeammateLayout);
        resetTabColor(indirectTeammateLayout);
    }

    /**
     * A failed page 1 ends the refresh with status 1 and allows pull-to-load only if rows are
     * already shown. A failed later page ends load-more with status 1 and steps curPage back, e.g.
     * from 3 to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onError(String url, String msg) {
        if (curPage == 1) {
            refreshLayout.refreshFinish(1);
            if (teams.size() > 0) {
                teamListView.setPullLoadEnable(true);
            } else {
                teamListView.setPullLoadEnable(false);
            }
        } else {
            refreshLayout.loadMoreFinish(1);
            curPage--;
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        DebugLog.debug("cn==" + result);
        Gson gson = new Gson();
        // An empty body or the literal text "null" counts as no data; curPage is then stepped back
        // unless it is already 1.
        if (!TextUtils.isEmpty(result) && !result.equals("null")) {
            TeamListData data = gson.fromJson(result, TeamListData.class);
            // The no-more-data toast depends only on the list being missing or empty, whatever the
            // result code.
            if (data.getInfo() == null || data.getInfo().getList() == null || data.getInfo().getList().size() == 0) {
                Toast.makeText(TeamListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            // Only result code "1" changes the list; other codes leave teams and curPage as they
            // are.
            if (data.getResultCode().equals("1")) {
                loadMoreSucceeded = true;
                refreshSucceeded = true;
                // Page 1 replaces the rows and later pages append to them.
                if (curPage == 1) {
                    teams.clear();
                }
                if (data.getInfo() != null && data.getInfo().getList() != null) {
                    teams.addAll(data.getInfo().getList());
                }
                // Pull-to-load turns on once more than one row is held; with zero or one row it
                // keeps its earlier setting.
                if (teams.size() > 1) {
                    teamListView.setPullLoadEnable(true);
                }

                // The adapter is created on the first successful response and only notified after
                // that.
                if (teamAdapter == null) {
                    teamAdapter = new TeamAdapter(this, teams);
                    teamListView.setAdapter(teamAdapter);
                } else {
                    teamAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (curPage > 1)
                curPage--;
        }

    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestTeamList(curPage + "", teamType + "");
        if (refreshSucceeded) {
            refreshSucceeded = false;
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onLoadMore() {
        curPage++;
        requestTeamList(curPage + "", teamType + "");
        if (loadMoreSucceeded) {
            loadMoreSucceeded = false;
            refreshLayout.loadMoreFinish(0);
        } else {
            refreshLayout.loadMoreFinish(1);
        }
    }

    @Override
    public void findViewById() {
        teamListView = (PullableListView) findViewById(R.id.lv_my_team);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);
        directTeammateLayout = (LinearLayout) findViewById(R.id.direct_teammate);
        indirectTeammateLayout = (LinearLayout) findViewById(R.id.indirect_teammate);
    }

    @Override
    public void initData() {
        // Load-more stays off until a successful response holds more than one row.
        userId = getIntent().getStringExtra("id");
        teamListView.setPullLoadEnable(false);
        requestTeamList(curPage + "", teamType + "");
        setTabTitle(directTeammateLayout, "直接队友");
        setTabTitle(indirectTeammateLayout, "间接队友");
        resetTabs();
        highlightTab(directTeammateLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.direct_teammate:
                selectTab(directTeammateLayout, 1);
                break;
            case R.id.indirect_teammate:
                selectTab(indirectTeammateLayout, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list_layout);
        getBack();
        setBarTitle("团队清单");
        start();
    }

    @Override
    public void setListener() {
        directTeammateLayout.setOnClickListener(this);
        indirectTeammateLayout.setOnClickListener(this);
        httpRequest.setListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The type parameter plays no part in binding: bindView reads each row from the activity's
     * teams field by index.
     */
    class TeamAdapter<T> extends AbstractListAdapter<T> {

        public TeamAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.team_text;
        }

        @Override
        public void bindView(View convertView, int index) {
            MemberInfo obj = teams.get(index);
            TextView registrationTimeText = findChildView(convertView, R.id.tv_team_registration_time);
            registrationTimeText.setText(obj.getRegTime());
            TextView teamBranded = findChildView(convertView, R.id.tv_team_branded_teammates);
            // A null or empty real name shows the unverified label instead.
            if (obj.getRealName() != null && !obj.getRealName().equals("")) {
                teamBranded.setText(obj.getRealName());
            } else {
                teamBranded.setText("未实名");
            }

            TextView teamNumber = findChildView(convertView, R.id.tv_team_cellphone_number);
            teamNumber.setText(obj.getTel());
            TextView teamStatus = findChildView(convertView, R.id.tv_team_status);
            // Status "0" shows the not-traded label on a gray background; any other value shows
            // the traded label on blue.
            if (obj.getStatus().equals("0")) {
                teamStatus.setText("未交易");
                teamStatus.setTextColor(TeamListActivity.this.getResources().getColor(R.color.white));
                teamStatus.setBackgroundDrawable(TeamListActivity.this.getResources().getDrawable(R.drawable.background_gray));
            } else {
                teamStatus.setText("已交易");
                teamStatus.setTextColor(TeamListActivity.this.getResources().getColor(R.color.white));
                teamStatus.setBackgroundDrawable(TeamListActivity.this.getResources().getDrawable(R.drawable.background_blue));
            }
        }
    }
}
