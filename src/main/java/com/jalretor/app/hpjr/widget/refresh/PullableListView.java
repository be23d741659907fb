/*
 * A ListView that adds a fixed-height footer label and, once loading more is enabled, asks the
 * nearest PullToRefreshLayout ancestor for more data. The request fires when the footer is tapped
 * or when scrolling stops with the last row on screen. Both triggers go through requestLoadMore,
 * which the loading flag guards so a second request waits until finishLoading clears it.
 */
package com.jalretor.app.hpjr.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 放在 PullToRefreshLayout 里的列表。setPullLoadEnable(true) 后显示底部“加载更多”，
 * 滚到底部或点击底部时通知外层布局加载更多。
 */
public class PullableListView extends ListView {

    /** 底部提示 */
    private TextView footerView;
    private boolean loadEnable;
    private boolean loading;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(0xFF999999);
        footerView.setTextSize(14);
        footerView.setText("加载更多");
        footerView.setVisibility(View.GONE);
        // 45dp is converted to pixels for the current screen density, so the footer row keeps the
        // same physical height on every screen.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                getResources().getDisplayMetrics());
        footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
        // Passing false for isSelectable keeps the footer row out of list item clicks and
        // selection; the label's own click listener handles taps.
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滚动时已到最后一行
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    // getCount includes the footer, so the last position is the footer row itself;
                    // this listener fires only after scrolling has settled with that row visible.
                    requestLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void requestLoadMore() {
        // Returns early while a request is running, so a footer tap and the idle-scroll trigger
        // cannot start two loads at once.
        if (!loadEnable || loading) {
            return;
        }
        ViewParent parent = getParent();
        // Walks up through any intermediate containers until a PullToRefreshLayout is found; with
        // none above, nothing happens and loading stays false.
        while (parent != null && !(parent instanceof PullToRefreshLayout)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        // The flag is set before loadMore runs, so any re-entry while that call is in progress
        // returns early.
        loading = true;
        footerView.setText("正在加载...");
        // A false result means the layout did not start a load, so the footer is reset at once
        // instead of waiting for loadMoreFinish.
        if (!((PullToRefreshLayout) parent).loadMore(this)) {
            finishLoading();
        }
    }

    /** 加载更多结束，由 PullToRefreshLayout.loadMoreFinish 调用 */
    void finishLoading() {
        loading = false;
        footerView.setText("加载更多");
    }
}
