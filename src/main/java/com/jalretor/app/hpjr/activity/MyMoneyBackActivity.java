/*
 * Lists the logged-in user's money-back plan records in a pull-to-refresh list, split into three
 * tabs that each send a different status (0, 1 or 2) with the request. Selecting a tab, resuming
 * the activity, pulling to refresh and loading more all go through requestRecords with the current
 * status and page number. onSuccess parses the reply into a MoneyBackPage and fills the shared
 * records list, which the inner adapter reads when it binds rows. onError and failed replies roll
 * the page counter back. The progress overlay is shown before each tab switch or resume and hidden
 * when a reply or error arrives.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.MoneyBackItem;
import com.jalretor.app.hpjr.model.MoneyBackPage;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyBackActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {

	private LinearLayout pendingTab;
	private LinearLayout receivableTab;
	private LinearLayout receivedTab;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private MoneyBackAdapter<MoneyBackItem> adapter;
	private RelativeLayout progressPage;
	private RotateLoading loading;
	/**
	 * Shared by the activity and the adapter: onSuccess clears and appends to this same list, and
	 * bindView reads from it by position.
	 */
	private List<MoneyBackItem> records = new ArrayList<MoneyBackItem>();
	/**
	 * One-based page number sent as curPage; onLoadMore increments it, and failed replies
	 * decrement it again.
	 */
	private int page = 1;
	/**
	 * Server status for the current tab: 0 for the first tab, 1 for the second, 2 for the third,
	 * as set in onClick.
	 */
	private int status = 0;
	/**
	 * Set by every successful reply and cleared by the next onLoadMore, which uses it to pick
	 * finish code 0 instead of 1.
	 */
	private boolean lastLoadSucceeded = false;
	private boolean lastRefreshSucceeded = false;
	
	/**
	 * Tab number 1 to 3; bindView uses it to choose the payment-time label for each row.
	 */
	private int currentType = 1;

	// 所有的标签变灰
	private void resetAllTabs() {
		resetTab(pendingTab);
		resetTab(receivableTab);
		resetTab(receivedTab);
	}

	// 重置标签
	private void resetTab(LinearLayout tab) {
		// Each tab layout must have its title TextView at child 0 and its underline TextView at
		// child 1, or these casts fail.
		TextView titleView = (TextView) tab.getChildAt(0);
		TextView underlineView = (TextView) tab.getChildAt(1);
		titleView.setTextColor(Color.parseColor("#666666"));
		// 隐藏红色虚线
		underlineView.setVisibility(View.GONE);
	}

	// 高亮标签
	private void highlightTab(LinearLayout tab) {
		TextView titleView = (TextView) tab.getChildAt(0);
		TextView underlineView = (TextView) tab.getChildAt(1);
		titleView.setTextColor(getResources().getColor(R.color.main_color_red));
	}

	// 设置标签标题
	private void setTabTitle(LinearLayout tab, String title) {
		TextView textView = (TextView) tab.getChildAt(0);
		textView.setText(title);
	}

	// 选择标签
	public void selectTab(int type, LinearLayout tab, int myStatus) {
		progressPage.setVisibility(View.VISIBLE);
		loading.start();
		currentType = type;
		// Dropping the adapter makes the next successful reply build a new one and call
		// setAdapter, instead of only notifying the old one.
		adapter = null;
		resetAllTabs();
		highlightTab(tab);
		status = myStatus;
		page = 1;
		listView.setSelection(0);// 到页面顶部
		// Page is 1 here, so a successful reply replaces the old tab's records rather than
		// appending to them.
		requestRecords(status + "", page + "");
	}

	// 发起请求（仅在已登录时）
	private void requestRecords(String status, String curPage) {
		RequestParams params = new RequestParams();
		// With no logged-in user nothing is posted, so neither onSuccess nor onError runs for this
		// call.
		if (app.userInfo != null) {
			params.addBodyParameter("userId", app.userInfo.getAccount()
					.getUserId());
			params.addBodyParameter("status", status);
			params.addBodyParameter("curPage", curPage);
			httpRequest
					.post("https://api.jalretor.com/hpmobile/v1/user/returnedPlan/record",
							params, this);
		}
	}

	@Override
	public void onError(String url, String errorMsg) {
		progressPage.setVisibility(View.GONE);
		loading.stop();
		// A failed first page ends the refresh with code 1, and load-more stays enabled only if
		// earlier records are still shown.
		if (page == 1) {
			refreshLayout.refreshFinish(1);
			if (records.size() > 0) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		} else {
			refreshLayout.loadMoreFinish(1);
			// The failed page is not counted: if page 3 fails, page goes back to 2, and the next
			// onLoadMore asks for page 3 again.
			page--;
		}
	}

	@Override
	public void onSuccess(String url, String fromServer) {
		DebugLog.debug("我的回款" + fromServer);
		Gson gson = new Gson();
		// A body that is the literal text "null" is handled the same as an empty body.
		if (!TextUtils.isEmpty(fromServer) && !fromServer.equals("null")) {
			MoneyBackPage moneyBackPage = gson.fromJson(fromServer,
					MoneyBackPage.class);
			// An empty or missing list shows the "no more data" toast even when the result code is not 1.
			if (moneyBackPage.getList() == null || moneyBackPage.getList().size() == 0) {
				Toast.makeText(MyMoneyBackActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			String resultCode = moneyBackPage.getResultCode();
			// 对结果进行解析
			if (resultCode.equals("1")) {
				progressPage.setVisibility(View.GONE);
				loading.stop();
				lastLoadSucceeded = true;
				lastRefreshSucceeded = true;
				// Page 1 replaces the list and later pages append: 10 records plus a page-2 reply
				// of 10 gives 20 rows.
				if (page == 1) {
					records.clear();// 清空
				}
				if (moneyBackPage.getList() != null) {
					records.addAll(moneyBackPage.getList());
				}
				// Load-more is switched on only once more than one record is held; this branch
				// never switches it off.
				if (records.size() > 1) {
					listView.setPullLoadEnable(true);
				}
				// The adapter holds the same records list, so after the first page only a notify
				// is needed.
				if (adapter == null) {
					adapter = new MoneyBackAdapter<MoneyBackItem>(this, records);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// A refused page is not kept: load-more asks for it again.
				if (page > 1) {
					page--;
				}
				progressPage.setVisibility(View.GONE);
				loading.stop();
			}
		} else {
			// An empty reply counts as a failure, so the page counter is rolled back as in the
			// refused-code branch.
			if (page > 1) {
				page--;
			}
			progressPage.setVisibility(View.GONE);
			loading.stop();
		}
	}

	/**
	 * 下拉刷新 加载最新数据
	 */
	@Override
	public void onRefresh() {
		page = 1;
		requestRecords(status + "", page + "");
		// The finish code comes from the flag left by the last successful reply, not from the
		// request just sent: 0 if that reply succeeded, 1 otherwise.
		if (lastRefreshSucceeded) {
			lastRefreshSucceeded = false;
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		requestRecords(status + "", page + "");
		if (lastLoadSucceeded) {
			lastLoadSucceeded = false;
			refreshLayout.loadMoreFinish(0);
		} else {
			refreshLayout.loadMoreFinish(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Row adapter for the records list; its layout and bound fields are fixed here, and T is only
	 * used as MoneyBackItem.
	 */
	class MoneyBackAdapter<T> extends AbstractListAdapter<T> {

		public MoneyBackAdapter(Context context, List<T> dataList) {
			super(context, dataList);
		}

		@Override
		public int getLayoutId() {
			return R.layout.my_money_back_list_item;
		}

		@Override
		public void bindView(View view, int position) {
			// Reads the activity's records by position; this is the same list handed to the
			// constructor in onSuccess.
			MoneyBackItem moneyBackItem = records.get(position);
			TextView projectName = findChildView(view, R.id.tv_project_name);
			projectName.setText(moneyBackItem.getProductName());
			// 设置本期应收款
			TextView amountReceivable = findChildView(view,
					R.id.tv_amount_receivable);
			// Interest and principal are parsed from their string forms, then added through
			// AmountUtils; the sum is shown as a double followed by 元.
			double interest = Double
					.parseDouble(moneyBackItem.getPlanInterest().toString());
			double principal = Double.parseDouble(moneyBackItem.getPlanPrincipal()
					.toString());
			double total = AmountUtils.add(interest, principal);
			DebugLog.debug("w==" + interest + "--x==" + principal + "--z==" + total);
			amountReceivable.setText(total + "元");
			// 设置还款期数
			TextView periods = findChildView(view, R.id.tv_it_has_receivables);
			periods.setText(moneyBackItem.getPlanCycle() + "期");
			// 设置回款日期
			TextView repayment = findChildView(view, R.id.tv_it_time);
			repayment.setText(moneyBackItem.getPlanDate());

			TextView timeOfPaymentView = findChildView(view, R.id.tv_time_of_payment_s);
			// Tab 1 shows 回款时间, tab 2 shows 预计回款时间, and any other tab shows 实际回款时间.
			if (MyMoneyBackActivity.this.currentType == 1) {
				timeOfPaymentView.setText("回款时间");
			} else if(MyMoneyBackActivity.this.currentType == 2) {
				timeOfPaymentView.setText("预计回款时间");
			} else {
				timeOfPaymentView.setText("实际回款时间");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_money_back);
		start();
		getBack();
		setBarTitle("我的回款");
	}

	/**
	 * 查询当前标签的数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		progressPage.setVisibility(View.VISIBLE);
		loading.start();
		// Runs on every resume, including the first, reloading the current tab from page 1.
		page = 1;
		requestRecords(status + "", page + "");
	}

	@Override
	public void findViewById() {
		progressPage = (RelativeLayout) findViewById(R.id.rl_mmb_progressbar_page);
		// The loading overlay is drawn at 60% opacity, so the list stays faintly visible beneath
		// it.
		progressPage.setAlpha(0.6f);
		loading = (RotateLoading) findViewById(R.id.my_mmb_rotateloading);

		pendingTab = (LinearLayout) findViewById(R.id.ll_item_money_back1);
		receivableTab = (LinearLayout) findViewById(R.id.ll_item_money_back2);
		receivedTab = (LinearLayout) findViewById(R.id.ll_item_money_back3);
		listView = (PullableListView) findViewById(R.id.lv_monsy);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
		// Setting even a null click listener makes the overlay clickable, so taps on it don't
		// reach the list underneath while loading.
		progressPage.setOnClickListener(null);
		pendingTab.setOnClickListener(this);
		receivableTab.setOnClickListener(this);
		receivedTab.setOnClickListener(this);
		// Responses come back through onError and onSuccess on this activity.
		httpRequest.setListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		// Load-more stays off until a successful reply holds more than one record.
		listView.setPullLoadEnable(false);
		setTabTitle(pendingTab, "待生效");
		setTabTitle(receivableTab, "待收款");
		setTabTitle(receivedTab, "已收款");
		resetAllTabs();
		// The first tab is highlighted to match the initial status 0 and currentType 1.
		highlightTab(pendingTab);
	}

	@Override
	public void onClick(View view) {
		// Each tab passes its type for the row labels and its status for the request; the two
		// values differ by one.
		switch (view.getId()) {
		case R.id.ll_item_money_back1:
			selectTab(1, pendingTab, 0);
			break;
		case R.id.ll_item_money_back2:
			selectTab(2, receivableTab, 1);
			break;
		case R.id.ll_item_money_back3:
			selectTab(3, receivedTab, 2);
			break;
		}
	}
}
