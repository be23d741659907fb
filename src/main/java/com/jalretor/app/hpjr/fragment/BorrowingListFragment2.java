/*
 * Shows a paged, sortable list of financial products fetched from the server, with
 * pull-to-refresh, load-more and four sort tabs. Every fetch goes through loadList, which posts
 * the current curPage and orderBy. The reply comes back in onSuccess or onError, which both hide
 * the loading overlay; an accepted page-1 reply replaces the shared items list and a later page
 * appends to it. onResume, the sort taps, onRefresh and onLoadMore only set curPage and orderBy
 * and then call loadList. The first reply kept in DataCache lets onError still show page 1 when a
 * request fails, and tapping a row opens MyBorrowingItem with that row's fields.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.MyBorrowingItem;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.DirectInvestment;
import com.jalretor.app.hpjr.model.DirectListItem;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.jalretor.app.hpjr.widget.RoundProgressBar;
import com.jalretor.app.hpjr.widget.refresh.PullToRefreshLayout;
import com.jalretor.app.hpjr.widget.refresh.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BorrowingListFragment2 extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        RequestSender.ResponseListener, PullToRefreshLayout.OnRefreshListener {
    private TextView tvDefault;
    private TextView tvSchedule;
    private TextView tvTheTerms;
    private TextView tvApr;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private RelativeLayout rlSeqDefault;
    private RelativeLayout rlSeqSchedule;
    private RelativeLayout rlSeqTheTerms;
    private RelativeLayout rlSeqApr;
    private ImageView ivApr;
    private ImageView ivTheTerms;
    private ImageView ivSchedule;
    /**
     * Page that loadList asks for next; it starts at 1 and is raised before a load-more request,
     * and onSuccess or onError step it back when that page brings nothing, but only while it is
     * above 1.
     */
    private int curPage = 1;
    /**
     * Holds one of the order codes below; it is sent as the orderby parameter and read by
     * updateSortArrows to pick which arrow to show.
     */
    private int orderBy;
    private BorrowingAdapter<DirectListItem> adapter;
    /**
     * Set by every sort tap so that the next accepted reply moves the list back to row 0; that
     * reply then clears it.
     */
    private boolean scrollToTop;
    /**
     * Set by each accepted reply and cleared by onLoadMore, which reports 0 to refreshLayout only
     * when a reply was accepted since the previous load-more.
     */
    private boolean hasMoreData = false;
    /**
     * Same pattern as hasMoreData, but read and cleared by onRefresh.
     */
    private boolean hasNewData = false;
    private RelativeLayout progressLayout;
    private RotateLoading loading;
    /**
     * Sort codes sent to the server: 1 is the default order, and each of the three columns has an
     * ascending and a descending code that a repeated tap toggles between.
     */
    private final int orderDefault = 1;
    private final int orderScheduleAsc = 2;
    private final int orderScheduleDesc = 3;
    private final int orderTermsAsc = 4;
    private final int orderTermsDesc = 5;
    private final int orderAprAsc = 6;
    private final int orderAprDesc = 7;
    /**
     * Written only by BorrowingAdapter.bindView, so it holds whichever row was bound last.
     */
    private DirectListItem currentItem;
    /**
     * This is the list the adapter holds directly. loadList tells the adapter when it was cleared
     * before the reply arrives.
     */
    private List<DirectListItem> items = new ArrayList<>();
    /**
     * The last parsed reply, from the server or from the cache; onItemClick reads its message.
     */
    private DirectInvestment response;


    /**
     * The request runs asynchronously, and the result arrives in onSuccess or onError. It uses
     * whatever curPage and orderBy hold at the moment of the call.
     */
    private void loadList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("curPage", String.valueOf(curPage));
        params.addBodyParameter("orderby", String.valueOf(orderBy));
        requestSender.post("https://api.finance.example/hpmobile/v1/product/financial/list", params, getActivity());
        // The adapter is only made by the first accepted reply, so before that there is nothing to
        // notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Puts the neutral arrow on all three sortable columns; updateSortArrows calls it first so
     * that only the active column keeps a direction arrow.
     */
    private void resetArrowIcons() {
        ivApr.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_m));
        ivTheTerms.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_m));
        ivSchedule.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_m));
    }

    /**
     * Arguments are color resource ids, resolved here, for the default, schedule, terms and apr
     * tabs in that order. onClick passes the highlight color for the tapped tab and the plain
     * color for the rest.
     */
    private void setTabColors(int defaultTextColor, int sechduleTextColor, int theTermTextColor, int AprTextColor) {
        tvDefault.setTextColor(getResources().getColor(defaultTextColor));
        tvSchedule.setTextColor(getResources().getColor(sechduleTextColor));
        tvTheTerms.setTextColor(getResources().getColor(theTermTextColor));
        tvApr.setTextColor(getResources().getColor(AprTextColor));
    }


    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        requestSender.setListener(this);
        rlSeqDefault.setOnClickListener(this);
        rlSeqSchedule.setOnClickListener(this);
        rlSeqTheTerms.setOnClickListener(this);
        rlSeqApr.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        progressLayout.setOnClickListener(null);
    }

    /**
     * Sets the starting state with the default tab highlighted, load-more off and the default
     * order. It sends no request itself; onResume starts loading with these values.
     */
    @Override
    public void loadData() {
        tvDefault.setTextColor(getResources().getColor(R.color.main_color_red));
        tvSchedule.setTextColor(getResources().getColor(R.color.text_two));
        tvTheTerms.setTextColor(getResources().getColor(R.color.text_two));
        tvApr.setTextColor(getResources().getColor(R.color.text_two));
        listView.setPullLoadEnable(false);
        orderBy = orderDefault;

    }

    /**
     * Hides the loading overlay and shows the sort state of orderBy: all arrows are set to
     * neutral, then the column gets arrow_g for an ascending code or arrow_d for a descending one.
     * For example, orderBy 5 (terms descending) gives the terms column arrow_d and leaves schedule
     * and apr neutral, and code 1 leaves all three neutral.
     */
    public void updateSortArrows() {
        progressLayout.setVisibility(View.GONE);
        loading.stop();
        resetArrowIcons();
        switch (orderBy) {
            case orderDefault:
                break;
            case orderScheduleAsc:
                ivSchedule.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_g));
                break;
            case orderScheduleDesc:
                ivSchedule.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_d));
                break;
            case orderTermsAsc:
                ivTheTerms.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_g));
                break;
            case orderTermsDesc:
                ivTheTerms.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_d));
                break;
            case orderAprAsc:
                ivApr.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_g));
                break;
            case orderAprDesc:
                ivApr.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_d));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_borrowing_two, container, false);
        initView(view);
        return view;
    }

    /**
     * Hides the overlay and tells the user about the failure, then tries to show page 1 from the
     * cached reply.
     */
    @Override
    public void onError(String url, String ex) {
        progressLayout.setVisibility(View.GONE);
        loading.stop();
        app.dialogBuilder = new DialogFactory.AlertDialogBuilder(getActivity());
        app.dialogBuilder.setTitle(R.string.prompt);
        // A network-unavailable message gets no dialog: the builder is made with a title, but only
        // other messages are set and shown.
        if (ex.contains("当前网络不可用")) {
        } else {
            app.dialogBuilder.setMessage(ex);
            app.dialogBuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            app.dialogBuilder.create().show();
        }
        // Fall back to the cached list
        DataCache cache = DataCache.getInstance(getActivity());
        cache.getAsString("MyFragmentBorrowing2");
        Gson gson = new Gson();

        // String.valueOf turns a missing cache entry into the text "null", which is why both
        // checks are needed. With no usable cache, or on a later page, the request is undone by
        // stepping curPage back; a failed load-more from page 2 returns curPage to 1, so the next
        // load-more asks for page 2 again.
        if (TextUtils.isEmpty(String.valueOf(cache.getAsString("MyFragmentBorrowing2"))) || String.valueOf(cache.getAsString("MyFragmentBorrowing2")).equals("null") || curPage > 1) {
            if (curPage > 1) {
                curPage--;
            }
        } else {
            // The cached text is always the first successful reply that was stored, whatever sort
            // order was requested, so it stands in for page 1 only; a failed later page is asked
            // for again.
            response = gson.fromJson(String.valueOf(cache.getAsString("MyFragmentBorrowing2")), DirectInvestment.class);
            // An empty list only triggers the no-more-data toast; the result code still decides
            // whether the rows are applied.
            if (response.getList() != null && response.getList().size() == 0) {
                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            // Result code "1" is the only accepted reply; any other code shows the server's
            // message and leaves items untouched here.
            if (response.getResultCode().equals("1")) {
                hasMoreData = true;
                hasNewData = true;
                updateSortArrows();
                if (curPage == 1) {
                    items.clear();
                    items.addAll(response.getList());
                } else {
                    items.addAll(response.getList());
                }
                // Load-more is switched on only once at least two rows are shown. loadData starts
                // with it off.
                if (items.size() > 1) {
                    listView.setPullLoadEnable(true);
                }
                if (adapter == null) {
                    adapter = new BorrowingAdapter<DirectListItem>(getActivity(), items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (scrollToTop) {
                    listView.setSelection(0);
                    scrollToTop = false;
                }
            } else {
                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Looks up every view this fragment uses; setListeners, loadData and updateSortArrows depend
     * on these fields being set first.
     */
    @Override
    public void bindViews(View view) {
        tvDefault = (TextView) view.findViewById(R.id.tv_default);
        tvSchedule = (TextView) view.findViewById(R.id.tv_schedule);
        tvTheTerms = (TextView) view.findViewById(R.id.tv_the_terms);
        tvApr = (TextView) view.findViewById(R.id.tv_apr);
        loading = (RotateLoading) view.findViewById(R.id.rotateloading_fg);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullTo_refreshLayout);
        listView = (PullableListView) view.findViewById(R.id.pullable_listView);
        rlSeqDefault = (RelativeLayout) view.findViewById(R.id.rl_seq_default);
        rlSeqSchedule = (RelativeLayout) view.findViewById(R.id.rl_seq_schedule);
        rlSeqTheTerms = (RelativeLayout) view.findViewById(R.id.rl_seq_the_terms);
        rlSeqApr = (RelativeLayout) view.findViewById(R.id.rl_seq_apr);
        ivApr = (ImageView) view.findViewById(R.id.iv_apr);
        ivTheTerms = (ImageView) view.findViewById(R.id.iv_the_terms);
        ivSchedule = (ImageView) view.findViewById(R.id.iv_schedule);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progressbar);
    }

    @Override
    public void onSuccess(String url, String result) {
        DebugLog.debug("优选服务数据2 == " + result);
        progressLayout.setVisibility(View.GONE);
        loading.stop();
        DataCache cache = DataCache.getInstance(getActivity());
        // The reply is stored only when no entry exists, so the cache keeps the first reply
        // received, of any page, order or result code, until the 3600 lifetime passed to DataCache
        // runs out; onError falls back to this text.
        if (cache.getAsString("MyFragmentBorrowing2") == null) {
            cache.put("MyFragmentBorrowing2", result, 3600);
        }
        Gson gson = new Gson();
        // An empty or "null" body counts as no data, and a load-more is undone: an empty reply for
        // page 3 returns curPage to 2.
        if (TextUtils.isEmpty(result) || result.equals("null")) {
            if (curPage > 1) {
                curPage--;
            }
        } else {
            response = gson.fromJson(result, DirectInvestment.class);
            if (response.getList() != null && response.getList().size() == 0) {
                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            if (response.getResultCode().equals("1")) {
                hasMoreData = true;
                hasNewData = true;
                updateSortArrows();
                // Page 1 replaces the rows, including any left from an earlier order, and later
                // pages append; after pages 1 and 2 of 10 rows each, the list holds 20.
                if (curPage == 1) {
                    items.clear();
                    items.addAll(response.getList());
                } else {
                    items.addAll(response.getList());
                }
                if (items.size() > 1) {
                    listView.setPullLoadEnable(true);
                }
                // The first accepted reply creates the adapter over items; later replies only
                // notify it.
                if (adapter == null) {
                    adapter = new BorrowingAdapter<DirectListItem>(getActivity(), items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Consumes the flag set by a sort tap, so only the first reply after the tap jumps
                // to the top and later load-more pages do not.
                if (scrollToTop) {
                    listView.setSelection(0);
                    scrollToTop = false;
                }
            } else {
                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts from page 1 in the current order. loadList only starts the request, so the code
     * reported to refreshLayout comes from hasNewData, which tells whether a reply was accepted
     * since the last refresh and not whether this request worked. Offline, nothing is cleared or
     * sent and a toast is shown.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            items.clear();
            curPage = 1;
            loadList();
            if (hasNewData) {
                hasNewData = false;
                refreshLayout.refreshFinish(0);
            } else {
                refreshLayout.refreshFinish(1);
            }
        } else {
            Toast.makeText(getActivity(), "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the next page in the current order. curPage is raised first so that loadList sends
     * the new value, and a reply that brings nothing steps it back. As in onRefresh, the finish
     * code comes from hasMoreData, which an earlier reply set.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            curPage++;
            loadList();
            if (hasMoreData) {
                hasMoreData = false;
                DebugLog.debug(curPage + "");
                refreshLayout.loadMoreFinish(0);
            } else {
                refreshLayout.loadMoreFinish(1);
            }
        } else {
            Toast.makeText(getActivity(), "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads page 1 on every resume and keeps the sort order from before; a page-1 reply replaces
     * the rows, so nothing is appended twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        curPage = 1;
        loadList();
    }

    @Override
    public void onClick(View v) {
        // The overlay is shown before the request and is hidden again when the reply arrives, in
        // onSuccess or in onError.
        progressLayout.setVisibility(View.VISIBLE);
        loading.start();
        switch (v.getId()) {
            case R.id.rl_seq_default:
                setTabColors(R.color.main_color_red, R.color.text_two, R.color.text_two, R.color.text_two);
                items.clear();
                // The default tab always requests code 1, which has no direction.
                orderBy = orderDefault;
                scrollToTop = true;
                curPage = 1;
                loadList();
                break;
            case R.id.rl_seq_schedule:
                setTabColors(R.color.text_two, R.color.main_color_red, R.color.text_two, R.color.text_two);
                // Tapping the active column flips its direction, and tapping another column starts
                // it ascending: from orderBy 2 a schedule tap gives 3 and another gives 2, while
                // an apr tap from 3 gives 6.
                orderBy = (orderBy == orderScheduleAsc) ? orderScheduleDesc : orderScheduleAsc;
                scrollToTop = true;
                items.clear();
                curPage = 1;
                loadList();
                break;
            case R.id.rl_seq_the_terms:
                setTabColors(R.color.text_two, R.color.text_two, R.color.main_color_red, R.color.text_two);
                orderBy = (orderBy == orderTermsAsc) ? orderTermsDesc : orderTermsAsc;
                scrollToTop = true;
                items.clear();
                curPage = 1;
                loadList();
                break;
            case R.id.rl_seq_apr:
                setTabColors(R.color.text_two, R.color.text_two, R.color.text_two, R.color.main_color_red);
                orderBy = (orderBy == orderAprAsc) ? orderAprDesc : orderAprAsc;
                scrollToTop = true;
                items.clear();
                curPage = 1;
                loadList();
                break;
        }

    }

    /**
     * position indexes items directly, the same list the adapter shows. The msg extra is the
     * message of the last parsed reply, not a value taken from the row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MyBorrowingItem.class);
        intent.putExtra("progress", items.get(position).getProgress());
        intent.putExtra("projectId", items.get(position).getProjectId());
        intent.putExtra("fragment", "MyFragmentBorrowing2");
        intent.putExtra("title_name", items.get(position).getTitle());
        intent.putExtra("rate", items.get(position).getRate());
        intent.putExtra("limit", items.get(position).getLimit());
        intent.putExtra("msg", response.getMsg());
        startActivity(intent);
    }

    /**
     * Row adapter that binds rows from the fragment's items field by position; this lines up
     * because items is the list the fragment passes to it.
     */
    class BorrowingAdapter<T> extends AbstractListAdapter<T> {

        public BorrowingAdapter(final Context context, final List<T> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.fg_borrowing_two_item;
        }

        @Override
        public void bindView(View view, int position) {
            TextView tvTitle = findChildView(view, R.id.textView2);
            // Writes the shared currentItem field, so after each bind it holds the last row drawn.
            currentItem = items.get(position);
            tvTitle.setText(currentItem.getTitle());
            TextView tvDay = findChildView(view, R.id.how_much_of);
            tvDay.setText("期限：" + currentItem.getLimit() + "个月");
            TextView tvIncome = findChildView(view, R.id.tv_two_income);
            tvIncome.getPaint().setFakeBoldText(true);
            tvIncome.setText(currentItem.getRate());
            TextView tvTheTerm = findChildView(view, R.id.tv_two_the_term);
            tvTheTerm.setText("项目金额：" + currentItem.getMoney());
            RoundProgressBar roundProgressBar = findChildView(view, R.id.roundProgressBar1);   //进度条
            // The progress text must be a whole number, because Integer.parseInt throws
            // NumberFormatException on anything else, such as 45.5.
            roundProgressBar.setProgress(Integer.parseInt(currentItem.getProgress()));
            roundProgressBar.setCricleColor(getResources().getColor(R.color.yuanquan));    //默认颜色
            roundProgressBar.setCricleProgressColor(getResources().getColor(R.color.main_color_red));//进度颜色
            roundProgressBar.setTextColor(getResources().getColor(R.color.main_color_red));
            roundProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen.MY_SP_13));
        }
    }
}
