/*
 * Lists the bids placed on one project page by page, with pull-to-refresh and pull-up loading.
 * onResume reads the source, project id and fragment extras and requests page 1, and loadRecords
 * picks one of three record endpoints from those extras. onSuccess parses each page into the
 * shared app.investmentRecords, then replaces or extends the records list bound to RecordAdapter,
 * while onError and empty replies roll pageNumber back. Two pending flags carry a successful
 * reply's outcome to the next refresh or load-more gesture.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.InvestmentRecordItem;
import com.jalretor.app.hpjr.model.RecordPageResponse;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录
 */
public class InvestmentRecord extends BaseActivity implements RequestSender.ResponseListener,
        PullToRefreshLayout.OnRefreshListener {
    private PullableListView recordList;//布局
    private PullToRefreshLayout refreshLayout;//布局
    private RecordAdapter<InvestmentRecordItem> adapter;//适配器
    /**
     * Owned by this activity and shared with RecordAdapter, which reads rows straight from it.
     */
    private List<InvestmentRecordItem> records = new ArrayList<>();//投标记录内容 对象集合
    /**
     * Last page requested; onError and empty replies step it back so the same page is asked for
     * again.
     */
    private int pageNumber = 1;//页数
    private String projectId;//商品id
    /**
     * Both flags are set by a successful reply and cleared by the next gesture of their kind,
     * which reports success only if such a reply arrived since the previous gesture.
     */
    private boolean loadMorePending = false;//上拉加载boolean
    private boolean refreshPending = false;//下拉加载boolean


    private String sourceHint = null;
    private String frag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_record);
        start();
        getBack();
        setBarTitle(R.string.text_record_bid);
    }

    @Override
    public void findViewById() {
        recordList = (PullableListView) findViewById(R.id.lv_record);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);
    }

    @Override
    public void setListener() {
        httpRequest.setListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Load-more stays off until a reply leaves more than one record, or a failed first page
        // finds records already listed.
        recordList.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are reread and page 1 requested on every resume, so coming back reloads the first
        // page and replaces the list.
        Intent intent = getIntent();
        sourceHint = intent.getStringExtra("setstring");//之前的页面来源
        projectId = intent.getStringExtra("id");//商品的id
        frag = intent.getStringExtra("myfrag");

        pageNumber = 1;
        loadRecords("" + pageNumber);//分页查询的投标记录数据
    }

    /**
     * 分页查询投标记录
     *
     * @param page 页码
     */
    private void loadRecords(String page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("projectId", projectId);
        params.addBodyParameter("curPage", page);

        // "myBorrowingItem" with frag "MyFragmentBorrowing2" asks the market-loan records, any
        // other frag the transfer-loan records; "Record" asks the product records; any other
        // source sends nothing.
        if (sourceHint.equals("myBorrowingItem")) {//个性化的借款项目
            if (frag.equals("MyFragmentBorrowing2")) {//市场贷
                httpRequest.post("https://api.lender.example/mobile/v1/product/financial/detail/record", params, InvestmentRecord.this);
            } else {//转让贷
                httpRequest.post("https://api.lender.example/mobile/v1/product/transfer/detail/record", params, InvestmentRecord.this);
            }
        } else if (sourceHint.equals("Record")) {//商品的项目
            httpRequest.post("https://api.lender.example/mobile/v1/product/detail/record", params, InvestmentRecord.this);
        }
    }

    @Override
    public void onError(String url, String reply) {
        // A failed first page ends the refresh as failed; a later page ends load-more as failed
        // and steps back, e.g. page 3 failing leaves 2, so the next pull asks for 3 again.
        if (pageNumber == 1) {
            refreshLayout.refreshFinish(1);//失败
            if (records.size() > 0) {
                recordList.setPullLoadEnable(true);
            } else {
                recordList.setPullLoadEnable(false);
            }
        } else {
            refreshLayout.loadMoreFinish(1);//失败
            pageNumber--;
        }
    }
    //请求结果成功的监听

    @Override
    public void onSuccess(String url, String reply) {
        DebugLog.debug("投标记录==" + reply);
        Gson gson = new Gson();
        // An empty body or the text "null" counts as no page: pages above 1 step back and the list
        // stays unchanged.
        if (TextUtils.isEmpty(reply) || reply.equals("null")) {
            if (pageNumber > 1) {
                pageNumber--;
            }
        } else {
            app.investmentRecords = gson.fromJson(reply, RecordPageResponse.class);
            // The toast fires on an empty data list before the result code is checked.
            if (app.investmentRecords.getData().size() == 0) {
                Toast.makeText(InvestmentRecord.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            if (app.investmentRecords.getResultCode().equals("1")) {
                loadMorePending = true;
                refreshPending = true;
                if (pageNumber == 1) {
                    records.clear();
                    records.addAll(app.investmentRecords.getData());
                } else {
                    records.addAll(app.investmentRecords.getData());
                }
                if (records.size() > 1) {
                    recordList.setPullLoadEnable(true);
                }
                // The adapter is built once on the records list; later pages only notify it.
                if (adapter == null) {
                    adapter = new RecordAdapter<>(InvestmentRecord.this, records);

                    recordList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The request is only posted here, so the result reported straight away comes from
        // refreshPending, not from this request's reply.
        pageNumber = 1;//下拉加载归为1页
        loadRecords("" + pageNumber);
        if (refreshPending) {
            refreshPending = false;
            refreshLayout.refreshFinish(0);//成功
        } else {
            refreshLayout.refreshFinish(1);//失败
        }
    }

    @Override
    public void onLoadMore() {
        pageNumber++;//上啦加载每次页数加1
        loadRecords("" + pageNumber);
        if (loadMorePending) {
            loadMorePending = false;
            DebugLog.debug(pageNumber + "");
            refreshLayout.loadMoreFinish(0);//成功
        } else {
            refreshLayout.loadMoreFinish(1);//失败
        }
    }

    public class RecordAdapter<T> extends AbstractListAdapter<T> {

        public RecordAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.investment_text;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void bindView(View view, final int position) {
            InvestmentRecordItem item = records.get(position);

            LinearLayout llLayout = findChildView(view, R.id.ll_ll);
            llLayout.setBackgroundColor(getResources().getColor(R.color.white));

            TextView user = findChildView(view, R.id.tv_investment_user);
            user.setText(item.getUserName());
            TextView amountView = findChildView(view, R.id.tv_investment_amount);
            amountView.setText(item.getAmount());
            if (item.getSettleTime() != null) {
                TextView timeView = findChildView(view, R.id.tv_time_investment);
                timeView.setText(item.getSettleTime());
            } else {
                TextView timeView = findChildView(view, R.id.tv_time_investment);
                timeView.setText(item.getCreateTime());
            }
            TextView status = findChildView(view, R.id.tv_status);
            // Status "0" shows the failure text; every other value shows success.
            if (item.getStatus().equals("0")) {
                status.setText(R.string.text_failure);
            } else {
                status.setText(R.string.text_success);
            }
        }
    }
}
