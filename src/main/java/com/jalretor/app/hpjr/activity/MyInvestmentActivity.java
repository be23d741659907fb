/*
 * Shows the signed-in user's investments under four status tabs, and lets the user cancel an
 * investment, start or cancel a continued investment, and open a claims screen. Tab clicks,
 * pull-to-refresh, load-more and onRestart all call requestRecords with the current investStatus
 * and pageIndex. The response arrives in onSuccess or onError, where page 1 replaces the shared
 * investments list and later pages are appended to it. InvestmentAdapter draws each row from that
 * same list and picks the earnings formula, icon and buttons from the product type, the selected
 * tab and the rebuy status. Row buttons post cancel or rebuy requests through the same listener,
 * so every callback tells the three request kinds apart by a substring of the URL.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.InvestmentItem;
import com.jalretor.app.hpjr.model.InvestmentListResponse;
import com.jalretor.app.hpjr.model.RebuyInfo;
import com.jalretor.app.hpjr.model.RebuyResult;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * this is Activity for 我的投资
 */
public class MyInvestmentActivity extends BaseActivity implements
        View.OnClickListener, RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * onClick maps these tabs to status 1 to 4. In each one the first child is the label, and
     * resetTab hides the second child.
     */
    private LinearLayout tabPending, tabAllocating, tabSettling, tabCompleted;
    private PullableListView listView;
    private Context activityContext;
    private PullToRefreshLayout refreshLayout;
    /**
     * Stays null until the first successful list response. clearAdapter drops it, and the next
     * success then builds a new adapter over the same investments list.
     */
    private InvestmentAdapter<InvestmentItem> adapter;
    /**
     * Overlay that holds the spinner. It is shown before a request and hidden in the callbacks.
     */
    private RelativeLayout progressPage;
    private RotateLoading loadingView;
    boolean firstLoad = true;
    /**
     * Shared by three users: onSuccess fills it, the adapter reads rows from it by position, and a
     * successful cancel removes cancelledItem from it.
     */
    private List<InvestmentItem> investments = new ArrayList<InvestmentItem>();
    /**
     * One-based page number, sent as curPage. onLoadMore raises it before the request, and a
     * failed or empty load-more lowers it again, so it ends up at the last page actually loaded.
     */
    private int pageIndex = 1;
    /**
     * 1 待匹配，2 待划拨，3 结算中，4 已完成
     */
    private int investStatus = 1;
    /**
     * Both flags are set by a successful list response. The next onLoadMore or onRefresh clears
     * its flag and passes 0 to the finish call when it was set, or 1 when it was not.
     */
    private boolean pendingLoadMoreDone;
    private boolean pendingRefreshDone;
    /**
     * The investment whose cancel request is on its way; its row goes once the cancel succeeds.
     */
    private InvestmentItem cancelledItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_investment_layout);

        activityContext = this;
        start();
        getBack();
        setBarTitle("我的投资");
    }

    /**
     * 多页面回退时重新请求数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A reload happens only once a first list has been built. Page 1 is requested for the tab
        // that is still selected, so its response replaces the rows instead of appending to them.
        if (adapter != null) {
            progressPage.setVisibility(View.VISIBLE);
            loadingView.start();
            pageIndex = 1;
            requestRecords("" + investStatus, "" + pageIndex);
            // Redraws the current rows right away. The reloaded rows arrive later through
            // onSuccess.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*********
     * methods for some inits
     ************/

    @Override
    public void findViewById() {
        progressPage = (RelativeLayout) findViewById(R.id.rl_my_progressbar_page);
        // An alpha of 0.6 leaves the list partly visible behind the overlay.
        progressPage.setAlpha(0.6f);
        loadingView = (RotateLoading) findViewById(R.id.my_rotateloading);

        tabPending = (LinearLayout) findViewById(R.id.ll_item_inves_line1);
        tabAllocating = (LinearLayout) findViewById(R.id.ll_item_inves_line2);
        tabSettling = (LinearLayout) findViewById(R.id.ll_item_inves_line3);
        tabCompleted = (LinearLayout) findViewById(R.id.ll_item_inves_line4);
        listView = (PullableListView) findViewById(R.id.lv_investment);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullTo_refreshLayout);

    }

    @Override
    public void initData() {
        // Load-more stays off until a successful response holds more than one row, or until a
        // page-1 error arrives while rows are already shown.
        listView.setPullLoadEnable(false);
        // The first request uses status 1 and page 1, which matches the Pending tab highlighted
        // below.
        requestRecords("" + investStatus, "" + pageIndex);

        setTabLabel(tabPending, "待匹配");
        setTabLabel(tabAllocating, "待划拨");
        setTabLabel(tabSettling, "结算中");
        setTabLabel(tabCompleted, "已完成");

        // All tabs are reset first, so only the Pending label ends up red and every second child
        // is hidden.
        resetAllTabs();
        highlightTab(tabPending);
    }

    /**
     * Posts the account's user id together with status and page as string body parameters. With no
     * userInfo nothing is posted, and neither onSuccess nor onError runs for this call.
     */
    private void requestRecords(String status, String curPage) {
        RequestParams params = new RequestParams();
        if (app.userInfo != null) {
            params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
            params.addBodyParameter("status", status);
            params.addBodyParameter("curPage", curPage);
            httpRequest.post("https://api.invest.example/mobile/v1/user/investment/record", params,
                    this);
        }
    }

    @Override
    public void setListener() {
        // Passing null still makes the overlay clickable, so while it is visible it takes the taps
        // instead of the tabs and list under it.
        progressPage.setOnClickListener(null);
        tabPending.setOnClickListener(this);
        tabAllocating.setOnClickListener(this);
        tabSettling.setOnClickListener(this);
        tabCompleted.setOnClickListener(this);
        // List, cancel and rebuy responses all come back through onSuccess and onError. They are
        // told apart only by the URL.
        httpRequest.setListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void highlightTab(LinearLayout v) {
        // Only the first child is recoloured. The second child keeps the state resetTab left it
        // in.
        TextView tv_top = (TextView) v.getChildAt(0);
        TextView tv_bottom = (TextView) v.getChildAt(1);
        tv_top.setTextColor(getResources().getColor(R.color.main_color_red));
    }

    private void setTabLabel(LinearLayout v, String title) {
        TextView tv_top = (TextView) v.getChildAt(0);
        tv_top.setText(title);
    }

    private void resetTab(LinearLayout v) {
        // Puts the label back to grey and hides the second child. resetAllTabs applies this to all
        // four tabs.
        TextView tv_top = (TextView) v.getChildAt(0);
        TextView tv_bottom = (TextView) v.getChildAt(1);
        tv_top.setTextColor(Color.parseColor("#666666"));
        tv_bottom.setVisibility(View.GONE);
    }

    private void clearAdapter() {
        // Only the field is cleared. The list view keeps showing the old adapter and the same
        // investments list until the next successful list response attaches a new adapter.
        if (adapter != null) {
            adapter = null;
        }
    }

    private void resetAllTabs() {
        resetTab(tabPending);
        resetTab(tabAllocating);
        resetTab(tabSettling);
        resetTab(tabCompleted);
    }

    /**
     * 选择tab操作
     */
    public void selectTab(LinearLayout tab, int status) {
        // The overlay appears first. Status and pageIndex are set before the request, so its
        // response is handled as page 1 and replaces the list: tapping Settling sets investStatus
        // to 3 and requests curPage 1.
        progressPage.setVisibility(View.VISIBLE);
        loadingView.start();
        clearAdapter();
        resetAllTabs();
        highlightTab(tab);
        this.investStatus = status;
        pageIndex = 1;
        // Scrolls back to the first row so the new tab does not open at the old scroll position.
        listView.setSelection(0);
        requestRecords("" + investStatus, "" + pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Each tab id selects its status code, from 1 for Pending to 4 for Completed, and
        // selectTab reloads page 1 for it.
        switch (v.getId()) {
            case R.id.ll_item_inves_line1:
                selectTab(tabPending, 1);
                break;
            case R.id.ll_item_inves_line2:
                selectTab(tabAllocating, 2);
                break;
            case R.id.ll_item_inves_line3:
                selectTab(tabSettling, 3);
                break;
            case R.id.ll_item_inves_line4:
                selectTab(tabCompleted, 4);
                break;
            default:
                break;
        }

    }

    /*********
     * methods for some result check
     ************/
    @Override
    public void onError(String url, String result) {
        // The overlay is hidden for a failure of any request kind before the branches below run.
        progressPage.setVisibility(View.GONE);
        loadingView.stop();
        // A failed rebuy or cancel shows the server text in a prompt dialog with one confirm
        // button. The list, pageIndex and pull state are left untouched.
        if (url.contains("/product/rebuy")) {
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage(result);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        } else if(url.contains("/product/cancel")){
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage(result);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        }
        else {
            // A list failure on page 1 ends the refresh with 1, and load-more is enabled only if
            // rows are already shown. On a later page it ends the load-more with 1 and rolls
            // pageIndex back: a failed page 3 leaves pageIndex at 2, so the next load-more asks
            // for page 3 again.
            if (pageIndex == 1) {
                refreshLayout.refreshFinish(1);
                if (investments.size() > 0) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            } else {
                refreshLayout.loadMoreFinish(1);
                pageIndex--;
            }
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        DebugLog.debug("我的投资" + result);
        Gson gson = new Gson();
        // Cancel success removes the cancelled item from investments and refreshes the rows, and
        // hides the overlay, when an adapter exists.
        if (url.contains("/product/cancel")) {
            RebuyResult rebuyResult = gson.fromJson(result, RebuyResult.class);
            // A resultCode of "1" counts as success. Any other code only hides the overlay and
            // shows the server message, and the row stays.
            if (rebuyResult.getResultCode().equals("1")) {
                Toast.makeText(this, rebuyResult.getMsg(), Toast.LENGTH_SHORT).show();
                if (adapter != null) {
                    // The row removed is the item stored when the user confirmed the cancel
                    // dialog. The adapter reads this list directly, so a redraw is enough to drop
                    // the row.
                    investments.remove(cancelledItem);
                    progressPage.setVisibility(View.GONE);
                    loadingView.stop();
                    adapter.notifyDataSetChanged();
                }
            } else {
                progressPage.setVisibility(View.GONE);
                loadingView.stop();
                Toast.makeText(this, rebuyResult.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (url.contains("/product/rebuy")) {
            RebuyInfo rebuyInfo = gson.fromJson(result, RebuyInfo.class);
            // A successful rebuy does not edit rows. It reloads page 1 of the current tab, and the
            // overlay stays up until that list response hides it.
            if (rebuyInfo.getResultCode().equals("1")) {
                Toast.makeText(this, rebuyInfo.getMsg(), Toast.LENGTH_SHORT).show();
                if (adapter != null) {
                    // Resetting to page 1 makes the reload replace the list, even if several pages
                    // were loaded before.
                    pageIndex = 1;
                    requestRecords("" + investStatus, "" + pageIndex);
                    adapter.notifyDataSetChanged();
                }
            } else {
                progressPage.setVisibility(View.GONE);
                loadingView.stop();
                Toast.makeText(this, rebuyInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An empty or literal "null" body is dropped. A load-more page is rolled back and the
            // overlay is hidden; the pull state is left as it is.
            if (TextUtils.isEmpty(result) || result.equals("null")) {
                // Only load-more pages are rolled back. Page 1 never drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                progressPage.setVisibility(View.GONE);
                loadingView.stop();
                return;
            }
            InvestmentListResponse model = gson.fromJson(result,
                    InvestmentListResponse.class);
            // The toast is shown for any empty or missing data list, even on page 1 and before
            // resultCode is checked.
            if (model.getData() == null || model.getData().size() == 0) {
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            // A "1" code sets both pending flags and hides the overlay. Page 1 clears the list
            // before adding the new rows, and later pages append to it.
            if (model.getResultCode().equals("1")) {
                pendingLoadMoreDone = true;
                pendingRefreshDone = true;
                progressPage.setVisibility(View.GONE);
                loadingView.stop();
                if (pageIndex == 1) {
                    investments.clear();
                    investments.addAll(model.getData());
                } else {
                    investments.addAll(model.getData());
                }
                // Load-more is switched on once more than one row is loaded and is never switched
                // off here. A single row therefore keeps whatever setting was in force before.
                if (investments.size() > 1) {
                    listView.setPullLoadEnable(true);
                }
                // The first success, or the first one after clearAdapter, creates the adapter over
                // investments and attaches it. Later successes only need a redraw, because the
                // adapter reads the same list.
                if (adapter == null) {
                    adapter = new InvestmentAdapter<InvestmentItem>(
                            MyInvestmentActivity.this, investments);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                progressPage.setVisibility(View.GONE);
                loadingView.stop();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The adapter is dropped and the page reset, so the response builds a new adapter and
        // replaces the list.
        clearAdapter();
        pageIndex = 1;
        requestRecords("" + investStatus, "" + pageIndex);
        // The refresh finish is reported right away, before this request returns. It passes 0 if a
        // list response has succeeded since the last refresh, and 1 otherwise.
        if (pendingRefreshDone) {
            pendingRefreshDone = false;
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.refreshFinish(1);
        }

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent. onError, or an empty body, lowers it
        // again if the page fails.
        pageIndex++;
        requestRecords("" + investStatus, "" + pageIndex);
        // As in onRefresh, the finish code comes from the flag set by an earlier successful list
        // response, not from this request.
        if (pendingLoadMoreDone) {
            pendingLoadMoreDone = false;
            refreshLayout.loadMoreFinish(0);
        } else {
            refreshLayout.loadMoreFinish(1);
        }
    }

    /**
     * Binds rows from the activity's investments list by position, which is the same list given to
     * the constructor. investStatus is read at bind time, so a redraw after a tab switch follows
     * the new tab.
     */
    class InvestmentAdapter<T> extends AbstractListAdapter<T> {

        public InvestmentAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.my_investment_list_item_continued_investment;
        }

        @Override
        public void bindView(View paramView, final int position) {
            // The item is captured as final so the click listeners below act on the row they were
            // bound with.
            final InvestmentItem item = investments.get(position);

            TextView nameText = findChildView(paramView,
                    R.id.tv_inve_name);
            nameText.setText(item.getProductName());

            TextView rateText = findChildView(paramView,
                    R.id.tv_inve_interest_rate);
            rateText.setText(item.getProductRate() + "%");

            final TextView addRateText = findChildView(paramView,
                    R.id.tv_inve_interest_rate_jx);
            // An addRate of exactly "0" shows no bonus text. A value like "1.5" shows "
            // +1.5%".
            addRateText.setText("");
            // This test uses the raw addRate string. The earnings code below compares a copy with
            // the percent sign removed.
            if (!item.getAddRate().equals("0")) {
                addRateText.setText("  +" + item.getAddRate() + "%");
            }

            TextView payTimeText = findChildView(paramView,
                    R.id.tv_pay_time);
            payTimeText.setText(item.getPayTime());

            TextView actualMoney = findChildView(paramView,
                    R.id.tv_actual_money);
            actualMoney.setText(item.getActualMoney() + "元");
            ImageView iv_product_type = findChildView(paramView,
                    R.id.imag_product_type);
            RelativeLayout rl_continued_investment_label = findChildView(paramView, R.id.rl_continued_investment_label);
            final TextView tv_cancel_continued_investment = findChildView(paramView, R.id.tv_cancel_continued_investment);
            final TextView tv_continued_investment = findChildView(paramView, R.id.tv_continued_investment);
            final TextView tv_investment_cancel = findChildView(paramView, R.id.tv_investment_cancel);
            TextView tv_settlement_time = findChildView(paramView, R.id.tv_settlement_time);
            LinearLayout ll_settlement_time = findChildView(paramView, R.id.ll_settlement_time);
            TextView tv_time = findChildView(paramView, R.id.tv_time);
            final TextView tv_view_claims = findChildView(paramView, R.id.tv_view_claims);
            View view_con = findChildView(paramView, R.id.view_con);
            // The settlement row appears only on the Settling tab, labelled as expected, and the
            // Completed tab, labelled as actual. Both show clearTime.
            if (investStatus == 3) {
                tv_settlement_time.setText("预计结算时间：");
                ll_settlement_time.setVisibility(View.VISIBLE);
                tv_time.setText(item.getClearTime());
            } else if (investStatus == 4) {
                tv_settlement_time.setText("实际结算时间：");
                ll_settlement_time.setVisibility(View.VISIBLE);
                tv_time.setText(item.getClearTime());
            } else {
                ll_settlement_time.setVisibility(View.GONE);
            }
            // Removing the percent sign makes "1.5%" become "1.5" and "0%" become "0". The value
            // "0" skips the bonus in every earnings branch.
            String addRate = item.getAddRate().toString().replace("%", "");
            final TextView tv_estimated_earnings = findChildView(paramView, R.id.tv_estimated_earnings);

            // The cancel button is hidden by default. Only product type "0" on the Pending tab
            // shows it again.
            tv_investment_cancel.setVisibility(View.GONE);
            //选择产品类型来显示背景图片
            if (item.getProductType().equals("0")) {
                // Type "0" uses calculate. A non-zero bonus adds a second calculate run on addRate
                // through AmountUtils.add, and "元" is appended to the sum.
                double earnings = InterestCalculator.calculate(
                        item.getProductRate(), item.getProductCycle(),
                        item.getActualMoney());
                tv_estimated_earnings.setText((!addRate.equals("0")
                        ? AmountUtils.add(earnings, InterestCalculator.calculate(addRate,
                                item.getProductCycle(), item.getActualMoney()))
                        : earnings) + "元");
                iv_product_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.licai));

                // For type "0" the tab decides which of the cancel, claims and divider views are
                // shown. Views a branch does not set keep their earlier visibility.
                if (investStatus == 1) {
                    tv_investment_cancel.setVisibility(View.VISIBLE);
                    tv_view_claims.setVisibility(View.GONE);
                    view_con.setVisibility(View.GONE);
                } else if (investStatus == 2) {
                    view_con.setVisibility(View.GONE);
                    tv_view_claims.setVisibility(View.VISIBLE);
                } else if (investStatus == 3) {
                    // The continue button is shown here on the Settling tab, but the rebuy-status
                    // block below runs later and can hide it again.
                    tv_continued_investment.setVisibility(View.VISIBLE);
                    tv_view_claims.setVisibility(View.VISIBLE);
                    view_con.setVisibility(View.VISIBLE);
                } else if (investStatus == 4) {
                    tv_view_claims.setVisibility(View.VISIBLE);
                    view_con.setVisibility(View.GONE);
                }
            } else if (item.getProductType().equals("1")) {
                // Type "1" uses calculate only when productCycle is "2", and calculateRevenue
                // otherwise. The bonus always uses the same method as the base rate.
                double earnings;
                if (item.getProductCycle().equals("2")) {
                    earnings = InterestCalculator.calculate(
                            item.getProductRate(), item.getProductCycle(),
                            item.getActualMoney());
                    tv_estimated_earnings.setText((!addRate.equals("0")
                            ? AmountUtils.add(earnings, InterestCalculator.calculate(addRate,
                                    item.getProductCycle(), item.getActualMoney()))
                            : earnings) + "元");
                } else {
                    earnings = InterestCalculator.calculateRevenue(
                            item.getProductRate(), item.getProductCycle(),
                            item.getActualMoney());
                    tv_estimated_earnings.setText((!addRate.equals("0")
                            ? AmountUtils.add(earnings, InterestCalculator.calculateRevenue(addRate,
                                    item.getProductCycle(), item.getActualMoney()))
                            : earnings) + "元");
                }
                iv_product_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.youxuan));

                // Only type "0" can show the claims button and its divider. Every other type hides
                // both.
                tv_view_claims.setVisibility(View.GONE);
                view_con.setVisibility(View.GONE);

            } else {
                // Any product type other than "0" or "1" always uses calculateRevenue for both the
                // base rate and the bonus.
                double earnings = InterestCalculator.calculateRevenue(
                        item.getProductRate(), item.getProductCycle(),
                        item.getActualMoney());
                tv_estimated_earnings.setText((!addRate.equals("0")
                        ? AmountUtils.add(earnings, InterestCalculator.calculateRevenue(addRate,
                                item.getProductCycle(), item.getActualMoney()))
                        : earnings) + "元");
                iv_product_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.zaiquan));
                tv_view_claims.setVisibility(View.GONE);
                view_con.setVisibility(View.GONE);
            }

            // The rebuy status sets the three continued-investment controls. "0" hides all of
            // them, "1" shows only the continue button, and "2" shows the label and the
            // cancel-continued button. A null or any other value leaves the visibility set above.
            if (item.getReBuyStatus() != null && item.getReBuyStatus().equals("0")) {
                tv_continued_investment.setVisibility(View.GONE);
                rl_continued_investment_label.setVisibility(View.GONE);
                tv_cancel_continued_investment.setVisibility(View.GONE);
            } else if (item.getReBuyStatus() != null && item.getReBuyStatus().equals("1")) {
                tv_continued_investment.setVisibility(View.VISIBLE);
                rl_continued_investment_label.setVisibility(View.GONE);
                tv_cancel_continued_investment.setVisibility(View.GONE);
            } else if (item.getReBuyStatus() != null && item.getReBuyStatus().equals("2")) {
                tv_continued_investment.setVisibility(View.GONE);
                rl_continued_investment_label.setVisibility(View.VISIBLE);
                tv_cancel_continued_investment.setVisibility(View.VISIBLE);
            }

            // 查看债权
            tv_view_claims.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The claims screen receives this row's investId under the key "ORDERID".
                    Intent intent = new Intent(MyInvestmentActivity.this, ViewClaimsActivity.class);
                    intent.putExtra("ORDERID", item.getInvestId());
                    startActivity(intent);
                }
            });

            //取消续投
            tv_cancel_continued_investment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Confirming calls rebuyProduct, not cancelInvestment, and leaves
                    // cancelledItem unchanged. A success therefore reloads page 1 instead of
                    // removing the row.
                    app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
                            MyInvestmentActivity.this);
                    app.dialogBuilder.setTitle(R.string.prompt);
                    app.dialogBuilder.setMessage("是否取消这次续投");
                    app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The overlay is shown before the request. onSuccess or onError hides
                            // it, except on cancel success with no adapter.
                            dialog.dismiss();
                            progressPage.setVisibility(View.VISIBLE);
                            loadingView.start();
                            rebuyProduct(item.getPid(), item.getInvestId());
                        }
                    });
                    app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    app.dialogBuilder.create().show();
                }
            });

            //续投
            tv_continued_investment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The next screen gets this row's investId. When this activity restarts on
                    // return, onRestart reloads page 1.
                    Intent intent = new Intent(MyInvestmentActivity.this, ContinuedInvestmentItemActivity.class);
                    intent.putExtra("investId", item.getInvestId());
                    startActivity(intent);
                }
            });

            //撤销
            tv_investment_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.dialogBuilder = new DialogFactory.AlertDialogBuilder(MyInvestmentActivity.this);
                    app.dialogBuilder.setTitle(R.string.prompt);
                    app.dialogBuilder.setMessage("是否取消这次投资");
                    app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The row is removed once the server confirms the cancel.
                            cancelledItem = item;
                            progressPage.setVisibility(View.VISIBLE);
                            loadingView.start();
                            // The response comes back to onSuccess or onError, which recognise it
                            // by the cancel path in the URL.
                            cancelInvestment(item.getPid(), item.getInvestId());
                        }
                    });
                    app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    app.dialogBuilder.create().show();
                }
            });


        }
    }

    /**
     * The caller must ensure userInfo is non-null. Unlike requestRecords, this method does not
     * check it. The result is routed back through onSuccess and onError by URL.
     */
    public void cancelInvestment(String pid, String investId) {
        RequestParams params = new RequestParams();
        // This dereferences app.userInfo directly, so the precondition stated above must hold
        // before the call.
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        params.addBodyParameter("productId", pid);
        params.addBodyParameter("investId", investId);
        httpRequest.post("https://api.invest.example/mobile/v1/product/cancel", params, this);
    }

    /**
     * Sends the same body as cancelInvestment plus a fixed operation value of "2", to the rebuy
     * path. It needs a non-null userInfo, and a successful response reloads page 1 of the current
     * tab.
     */
    public void rebuyProduct(String pid, String investId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        params.addBodyParameter("productId", pid);
        params.addBodyParameter("investId", investId);
        params.addBodyParameter("operation", "2");
        // The response is routed to the rebuy branches of onSuccess and onError by the rebuy path
        // in the URL.
        httpRequest.post("https://api.invest.example/mobile/v1/product/rebuy", params, this);
    }
}
