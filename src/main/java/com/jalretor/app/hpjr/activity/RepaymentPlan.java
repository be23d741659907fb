/*
 * Shows one product's repayment schedule in a list that can be pulled down to refresh or pulled up
 * for the next page. requestPlan posts the product id and page number. The replies arrive in
 * onSuccess or onError, which share the page counter, the plans list and the hasNextPage and
 * hasLoaded flags with onRefresh and onLoadMore. Page 1 replaces the list and later pages append
 * to it, while a failed later page or an empty reply steps the counter back.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.RepaymentPlansData;
import com.jalretor.app.hpjr.model.RepaymentPlansDataItem;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划
 */
public class RepaymentPlan extends BaseActivity implements RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {

	// 还款列表
	private PullableListView listView;
	// 期/数
	private RelativeLayout installmentsLayout;
	// 应还款
	private RelativeLayout amountLayout;
	// 剩余本金
	private RelativeLayout balanceLayout;
	// 分页刷新
	private PullToRefreshLayout refreshLayout;
	// 还款计划列表适配器
	private PlanAdapter<RepaymentPlansDataItem> adapter;
	// 还款计划集合
	private List<RepaymentPlansDataItem> plans = new ArrayList<RepaymentPlansDataItem>();
	// 当前页
	private int page = 1;
	// 是否有下一页
	private boolean hasNextPage = false;
	// 是否已经加载过了
	private boolean hasLoaded = false;
	/**
	 * Value of the "isMyFragment" intent extra, read in initData before the first request;
	 * requestPlan compares it to pick the endpoint.
	 */
	private String fromFragment = null;

	// 获取还款计划
	private void requestPlan(String curPage) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectId", app.projectDetail.getProductInfo().getProductId());
		params.addBodyParameter("curPage", curPage);
		// Only the exact value "MyFragmentBorrowing2" goes to the first endpoint; any other value
		// uses the second.
		if (fromFragment.equals("MyFragmentBorrowing2")) {
			httpRequest.post("https://api.finance.example/hpmobile/v1/product/financial/detail/findRepaymentPlan", params,
					this);
		} else {
			httpRequest.post("https://api.finance.example/hpmobile/v1/product/transfer/detail/findRepaymentPlan", params,
					this);
		}
	}

	@Override
	public void onError(String url, String message) {
		// A failed first page closes the refresh indicator with status 1 and allows pull-up
		// loading only if rows from an earlier load are still shown.
		if (page == 1) {
			refreshLayout.refreshFinish(1);
			if (plans.size() > 0) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		} else {
			refreshLayout.loadMoreFinish(1);
			// Roll back so the next pull-up asks for the same page: a failure on page 3 leaves
			// page at 2, and onLoadMore requests 3 again.
			page -= 1;
		}
	}

	@Override
	public void onSuccess(String url, String response) {
		Gson gson = new Gson();
		if (TextUtils.isEmpty(response) || response.equals("null")) {
			// An empty body or the literal text "null" means no data; step the counter back, but
			// never below 1.
			if (page > 1) {
				page -= 1;
			}
		} else {
			RepaymentPlansData rpd = gson.fromJson(response, RepaymentPlansData.class);
			if (rpd.getResultCode().equals("1")) {
				hasNextPage = true;
				hasLoaded = true;
				// Page 1 replaces the list, so a refresh drops old rows; later pages are appended
				// after them.
				if (page == 1) {
					plans.clear();
					plans.addAll(rpd.getList());
				} else {
					plans.addAll(rpd.getList());
				}
				if (plans.size() > 1) {
					listView.setPullLoadEnable(true);
				}
				// The adapter is built once around the same plans list, so later loads only need
				// notifyDataSetChanged.
				if (adapter == null) {
					adapter = new PlanAdapter<RepaymentPlansDataItem>(this, plans);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestPlan(page + "");
		// The indicator is closed straight away, not when this reply arrives: status 0 if a reply
		// has loaded data since the last refresh, 1 otherwise; clearing the flag makes the next
		// pull report afresh.
		if (hasLoaded) {
			hasLoaded = false;
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore() {
		// Advance first, so from page 1 the request is for "2"; the indicator status then follows
		// hasNextPage from the last successful reply.
		page += 1;
		requestPlan(page + "");
		if (hasNextPage) {
			hasNextPage = false;
			DebugLog.debug(page + "");
			refreshLayout.loadMoreFinish(0);
		} else {
			refreshLayout.loadMoreFinish(1);
		}
	}

	class PlanAdapter<T> extends AbstractListAdapter<T> {

		public PlanAdapter(Context context, List<T> list) {
			super(context, list);
		}

		@Override
		public int getLayoutId() {
			return R.layout.repayment_plan_title;
		}

		@Override
		public void bindView(View convertView, int position) {
			// Reads the outer plans list directly; it is the same list handed to the constructor,
			// so positions match.
			RepaymentPlansDataItem item = plans.get(position);
			LinearLayout layout = findChildView(convertView, R.id.ll_hk);
			layout.setBackgroundColor(getResources().getColor(R.color.white));
			TextView installmentsTextView = findChildView(convertView, R.id.tv_repayment_plan_installments);
			installmentsTextView.setText(item.getLimit());
			TextView amountTextView = findChildView(convertView, R.id.tv_repayment_plan_amount_should_also);
			amountTextView.setText(item.getShouldPay());
			TextView balanceTextView = findChildView(convertView, R.id.tv_repayment_plan_balance);
			balanceTextView.setText(item.getBalance());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_plan);
		start();
		getBack();
		setBarTitle("还款计划");
	}

	@Override
	public void findViewById() {
		listView = (PullableListView) findViewById(R.id.lv_repayment);
		installmentsLayout = (RelativeLayout) findViewById(R.id.rl_repayment_plan_installments);
		amountLayout = (RelativeLayout) findViewById(R.id.rl_repayment_plan_amount_should_also);
		balanceLayout = (RelativeLayout) findViewById(R.id.rl_repayment_plan_balance);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);
	}

	@Override
	public void initData() {
		fromFragment = getIntent().getStringExtra("isMyFragment");
		listView.setPullLoadEnable(false);
		requestPlan(page + "");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setListener() {
		httpRequest.setListener(this);
		refreshLayout.setOnRefreshListener(this);
	}
}
