/*
 * Lists the signed-in user's transaction records, filtered by a two-column drop-down menu for type
 * and time range and paged with pull-to-refresh. Every load goes through requestRecords with the
 * current filters and curPage. onResume reloads page 1, a menu choice reloads page 1 behind a
 * loading overlay, and refresh and load-more move curPage. Responses reach onSuccess or onError,
 * which hide the overlay, replace or grow the shared records list and step curPage back after a
 * failure. The parsed response is also kept on app.transactionRecords, and the nested adapter
 * draws each row from records.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.TransactionRecord2;
import com.jalretor.app.hpjr.model.TransactionRecordItem;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DropDownMenu;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录（我）
 */
public class TransactionRecord extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {
    private PullableListView recordListView;
    private PullToRefreshLayout refreshLayout;
    private TextView emptyPromptText;
    private RelativeLayout loadingOverlay;
    private RotateLoading rotateLoading;
    private DropDownMenu filterMenu;

    /**
     * Rows shown so far for the current filters; replaced by a successful page-1 response and
     * extended by later pages.
     */
    private List<TransactionRecordItem> records = new ArrayList<>();
    private int curPage = 1;
    private int pageIndex = 1;
    private boolean refreshSucceeded = false;
    private boolean loadMoreSucceeded = false;
    private RecordAdapter<TransactionRecordItem> recordAdapter;
    /**
     * A menu position is sent as the type value, so position 0 means all types and positions 1 to
     * 7 line up with the codes "1" to "7" labelled in bindView. For example, picking the third
     * entry sends type 2, and those rows show the same label.
     */
    final String[] typeNames = new String[]{"全部类型", "充值", "提现", "投资", "投资撤销", "收益", "红包", "佣金"};
    /**
     * Positions 0 to 4 are sent as the time value, with 0 meaning all time.
     */
    final String[] timeNames = new String[]{"全部时间", "七日以内", "一个月以内", "六个月以内", "一年以内"};
    /**
     * Last picked positions; refresh, load-more and onResume reuse them, so the filter holds
     * across those reloads.
     */
    private int selectedType = 0;
    private int selectedTime = 0;

    /**
     * Dropping the adapter makes the next successful response build a new one and attach it
     * instead of notifying the old one; records is still cleared only when that page-1 response
     * succeeds.
     */
    private void reloadWithFilter(int type, int timescope) {
        loadingOverlay.setVisibility(View.VISIBLE);
        rotateLoading.start();
        recordAdapter = null;
        curPage = 1;
        recordListView.setSelection(0);
        requestRecords(type + "", timescope + "", curPage + "");
    }

    private void requestRecords(String type, String timescope, String curPage) {
        RequestParams params = new RequestParams();
        // Nothing is sent when app.userInfo is null, and then neither callback runs for this call.
        if (app.userInfo != null) {
            params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
            params.addBodyParameter("type", type);
            params.addBodyParameter("time", timescope);
            params.addBodyParameter("curPage", curPage);
            httpRequest.post("https://api.lender.example/mobile/v1/user/trade/record", params, this);
        }
    }

    private void initFilterMenu() {
        filterMenu = (DropDownMenu) findViewById(R.id.menu);
        // Two menu columns, matching the two label arrays added below: column 0 is type and column
        // 1 is time.
        filterMenu.setmMenuCount(2);

        filterMenu.setmShowCount(6);
        filterMenu.setShowCheck(true);
        filterMenu.setmMenuTitleTextSize(16);
        filterMenu.setmMenuTitleTextColor(Color.parseColor("#333333"));
        filterMenu.setmMenuListTextSize(16);
        filterMenu.setmMenuListTextColor(Color.BLACK);
        filterMenu.setmMenuBackColor(Color.parseColor("#ffffff"));
        filterMenu.setmMenuPressedBackColor(Color.WHITE);
        filterMenu.setmMenuPressedTitleTextColor(Color.BLACK);
        filterMenu.setmCheckIcon(R.drawable.ico_make);
        filterMenu.setmUpArrow(R.drawable.arrow_up);
        filterMenu.setmDownArrow(R.drawable.arrow_down);
        filterMenu.setShowDivider(false);
        filterMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        filterMenu.setmMenuListSelectorRes(R.color.white);
        filterMenu.setmArrowMarginTitle(20);

        //监听器
        filterMenu.setMenuSelectedListener(new com.jalretor.app.hpjr.widget.OnMenuSelectedListener() {
            @Override
            public void onSelected(View v, int pos, int pId) {
                // pId is the column and pos the row within it; any other pId is ignored.
                if (pId == 0) {
                    selectedType = pos;
                    reloadWithFilter(selectedType, selectedTime);
                } else if (pId == 1) {
                    selectedTime = pos;
                    reloadWithFilter(selectedType, selectedTime);
                }
            }
        });
        List<String[]> items = new ArrayList<String[]>();
        items.add(typeNames);
        items.add(timeNames);
        filterMenu.setmMenuItems(items);

        filterMenu.setIsDebug(false);
    }

    @Override
    public void onError(String url, String msg) {
        // The overlay is hidden on any failure. Page 1 ends the refresh with status 1 and keeps
        // pull-to-load only if rows exist. A later page ends load-more with status 1 and steps
        // curPage back, so it is asked for again.
        loadingOverlay.setVisibility(View.GONE);
        rotateLoading.stop();
        if (curPage == 1) {
            refreshLayout.refreshFinish(1);
            if (records.size() > 0) {
                recordListView.setPullLoadEnable(true);
            } else {
                recordListView.setPullLoadEnable(false);
            }
        } else {
            refreshLayout.loadMoreFinish(1);
            curPage--;
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        DebugLog.debug("交易记录==" + result);
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(result) && !result.equals("null")) {
            // Each parse replaces app.transactionRecords, so it holds only the latest page, while
            // records holds everything gathered.
            app.transactionRecords = gson.fromJson(result, TransactionRecord2.class);
            // The no-more-data toast depends only on the list being missing or empty, whatever the
            // result code.
            if (app.transactionRecords.getList() == null || app.transactionRecords.getList().size() == 0) {
                Toast.makeText(TransactionRecord.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            if (app.transactionRecords.getResultCode().equals("1")) {
                loadingOverlay.setVisibility(View.GONE);
                rotateLoading.stop();
                refreshSucceeded = true;
                loadMoreSucceeded = true;
                // Page 1 replaces the rows and later pages append to them.
                if (curPage == 1) {
                    records.clear();
                }
                if (app.transactionRecords.getList() != null) {
                    records.addAll(app.transactionRecords.getList());
                }
                // Pull-to-load turns on once more than one row is held; with fewer rows it keeps
                // its earlier setting.
                if (records.size() > 1) {
                    recordListView.setPullLoadEnable(true);
                }
                // The adapter is null after a filter change, so a new one is attached here;
                // otherwise the existing one is notified.
                if (recordAdapter == null) {
                    recordAdapter = new RecordAdapter(this, records);
                    recordListView.setAdapter(recordAdapter);
                } else {
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                // Any other result code keeps the list and steps a later page back so it can be
                // asked for again.
                loadingOverlay.setVisibility(View.GONE);
                rotateLoading.stop();
                if (curPage > 1) {
                    curPage--;
                }
            }
        } else {
            // An empty body or the literal text "null" is handled like a failed code.
            loadingOverlay.setVisibility(View.GONE);
            rotateLoading.stop();
            if (curPage > 1) {
                curPage--;
            }
        }

    }

    @Override
    public void onRefresh() {
        // Closes the indicator at once, using loadMoreSucceeded. onSuccess sets both flags
        // together, so the status shows whether a response succeeded since the flag was last
        // cleared, not the outcome of the request sent here.
        curPage = 1;
        requestRecords(selectedType + "", selectedTime + "", curPage + "");
        if (loadMoreSucceeded) {
            loadMoreSucceeded = false;
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onLoadMore() {
        // Closes the indicator at once, with a status from refreshSucceeded that was set by an
        // earlier successful response.
        curPage++;
        requestRecords(selectedType + "", selectedTime + "", curPage + "");
        if (refreshSucceeded) {
            refreshSucceeded = false;
            refreshLayout.loadMoreFinish(0);
        } else {
            refreshLayout.loadMoreFinish(1);
        }
    }

    @Override
    public void findViewById() {
        loadingOverlay = (RelativeLayout) findViewById(R.id.rl_trd_progressbar_page);
        // Partly see-through, so the list stays visible under the spinner.
        loadingOverlay.setAlpha(0.6f);
        rotateLoading = (RotateLoading) findViewById(R.id.my_trd_rotateloading);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);
        recordListView = (PullableListView) findViewById(R.id.lv_tr_me);
        emptyPromptText = (TextView) findViewById(R.id.tv_text_prompt);
    }

    @Override
    public void initData() {
        // Load-more stays off until a successful response holds more than one row.
        recordListView.setPullLoadEnable(false);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_record_me_layout);
        start();
        initFilterMenu();
        getBack();
        setBarTitle("交易记录");
    }

    @Override
    protected void onResume() {
        // Reloads page 1 with the current filters each time the screen resumes, including the
        // first time; an existing adapter is kept and notified.
        super.onResume();
        loadingOverlay.setVisibility(View.VISIBLE);
        rotateLoading.start();
        curPage = 1;
        requestRecords(selectedType + "", selectedTime + "", curPage + "");
    }

    @Override
    public void setListener() {
        // Setting even a null click listener makes the overlay clickable, so while it is visible
        // it takes taps instead of the list below it.
        loadingOverlay.setOnClickListener(null);
        httpRequest.setListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    class RecordAdapter<T> extends AbstractListAdapter<T> {

        public RecordAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.tr_adapter_item;
        }

        @Override
        public void bindView(View convertView, int index) {
            // The row comes from the activity's records field by index.
            TransactionRecordItem obj = records.get(index);

            TextView timeView = findChildView(convertView, R.id.tv_tr_remark_time);
            timeView.setText(obj.getRemarkTime());

            TextView moneyView = findChildView(convertView, R.id.tv_tr_money);
            moneyView.setText(obj.getMoney() + "元");

            TextView typeView = findChildView(convertView, R.id.tv_type_status);
            // Codes outside "1" to "7" leave the label's text unchanged.
            if (obj.getType().equals("1")) {
                typeView.setText("充值");
            } else if (obj.getType().equals("2")) {
                typeView.setText("提现");
            } else if (obj.getType().equals("3")) {
                typeView.setText("投资");
            } else if (obj.getType().equals("4")) {
                typeView.setText("投资撤销");
            } else if (obj.getType().equals("5")) {
                typeView.setText("收益");
            } else if (obj.getType().equals("6")) {
                typeView.setText("红包");
            } else if (obj.getType().equals("7")) {
                typeView.setText("佣金");
            }

            TextView productNameView = findChildView(convertView, R.id.tv_tr_order_id_cp);
            // The product line is hidden when there is no product name; the same test chooses
            // between the two status rules below.
            if (obj.getProductName() != null) {
                productNameView.setVisibility(View.VISIBLE);
                productNameView.setText(obj.getProductName());
            } else {
                productNameView.setVisibility(View.GONE);
                productNameView.setText("");
            }

            TextView orderView = findChildView(convertView, R.id.tv_tr_order_id);
            orderView.setText("流水号：" + obj.getOrderId());

            TextView statusView = findChildView(convertView, R.id.tv_tr_status);
            // With a product name, status "0" reads failed and "5" reads revoked, both on gray,
            // and any other value reads success on blue; e.g. "2" shows success.
            if (obj.getProductName() != null) {
                if (obj.getStatus().equals("0")) {
                    statusView.setText("失败");
                    statusView.setBackgroundDrawable(TransactionRecord.this.getResources().getDrawable(R.drawable.rounded_gray));
                } else if (obj.getStatus().equals("5")) {
                    statusView.setText("撤销");
                    statusView.setBackgroundDrawable(TransactionRecord.this.getResources().getDrawable(R.drawable.rounded_gray));
                }
                else{
                    statusView.setText("成功");
                    statusView.setBackgroundDrawable(TransactionRecord.this.getResources().getDrawable(R.drawable.rounded_blue));
                }
            } else {
                // Without a product name only "1" is success on blue; every other value, including
                // "0" and "5", shows failed on gray.
                if (obj.getStatus().equals("1")) {
                    statusView.setText("成功");
                    statusView.setBackgroundDrawable(TransactionRecord.this.getResources().getDrawable(R.drawable.rounded_blue));
                } else {
                    statusView.setText("失败");
                    statusView.setBackgroundDrawable(TransactionRecord.this.getResources().getDrawable(R.drawable.rounded_gray));
                }

            }

        }
    }
}
