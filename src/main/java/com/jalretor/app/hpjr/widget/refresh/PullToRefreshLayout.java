/*
 * A vertical LinearLayout that puts a hidden status TextView above its inflated content and
 * watches touches in dispatchTouchEvent. When the content cannot scroll further up and the finger
 * moves down past the touch slop, it takes over the gesture: the children get ACTION_CANCEL, the
 * header shows, and releasing at least refreshDist below the start calls onRefresh. A single state
 * field keeps refresh and load-more apart: a pull or loadMore starts only from INIT, and
 * refreshFinish and loadMoreFinish return it to INIT. The header hides 500 ms after refreshFinish,
 * unless a new pull or refresh has started by then.
 */
package com.jalretor.app.hpjr.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新布局：包住内容视图（一般是 PullableListView）。
 * 内容在顶部时向下拉过一段距离再松手即刷新（onRefresh）；
 * 列表滚到底或点击底部“加载更多”时由 PullableListView 通知加载更多（onLoadMore）。
 * refreshFinish / loadMoreFinish 的参数：0 成功，1 失败。
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        /** 刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoadMore();
    }

    /**
     * INIT is idle; REFRESHING lasts from a released pull until refreshFinish; LOADING lasts from
     * loadMore until loadMoreFinish.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener listener;
    private int state = INIT;
    /** 顶部提示 */
    private TextView headView;
    /** 正在加载更多的列表 */
    private PullableListView loadingList;

    /**
     * Y of ACTION_DOWN; each move and the release measure the pull from it.
     */
    private float downY;
    /**
     * True while this layout owns the current gesture; during that time the children get no
     * events.
     */
    private boolean pulling;
    /**
     * Minimum downward travel before a pull starts, so small moves still reach the content.
     */
    private int touchSlop;
    /** 下拉超过此距离松手才刷新 */
    private int refreshDist;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // e.g. at density 2, refreshDist is 120px and the header is 120*2/3 = 80px tall.
        refreshDist = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        headView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        headView.setTextColor(0xFF999999);
        headView.setTextSize(14);
        headView.setText("下拉刷新");
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation at index 0, so it sits above the children declared in XML.
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist * 2 / 3));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新结束
     *
     * @param result 0 成功，1 失败
     */
    public void refreshFinish(int result) {
        headView.setText(result == 0 ? "刷新成功" : "刷新失败");
        // Back to INIT at once, so a new pull or load-more may start while the result text is
        // still shown.
        state = INIT;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header stays if by then the user has started pulling again or a new refresh
                // is running.
                if (state != REFRESHING && !pulling) {
                    headView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * 加载更多结束
     *
     * @param result 0 成功，1 失败
     */
    public void loadMoreFinish(int result) {
        // Only LOADING is reset, so a call during a refresh leaves REFRESHING in place.
        if (state == LOADING) {
            state = INIT;
        }
        if (loadingList != null) {
            // Tells the list that asked for the load, then drops it; a repeated call finds null
            // and touches no list.
            loadingList.finishLoading();
            loadingList = null;
        }
    }

    /** 由 PullableListView 在滚到底或点击底部时调用 */
    boolean loadMore(PullableListView list) {
        // Refuses while a refresh or another load is running, or when no listener is set, and the
        // false result tells the list so.
        if (state != INIT || listener == null) {
            return false;
        }
        state = LOADING;
        loadingList = list;
        listener.onLoadMore();
        return true;
    }

    private void refresh() {
        // State and text are set before the listener runs, so a listener that calls refreshFinish
        // at once still ends with INIT and the result text.
        state = REFRESHING;
        headView.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** 内容能否继续向上滚（不在顶部） */
    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child.getVisibility() == View.VISIBLE) {
                // Only the first visible child other than the header is checked;
                // canScrollVertically(-1) is true when it is scrolled away from its top.
                return child.canScrollVertically(-1);
            }
        }
        // With no visible content, a pull is allowed.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull starts at most once per gesture, only when idle, only after downward
                // travel beyond the slop, and only with the content at its top; e.g. with a 16px
                // slop, a move 20px down on a list at its top starts one.
                if (!pulling && state == INIT && dy > touchSlop && !canContentScrollUp()) {
                    pulling = true;
                    // 子视图不再收到这次触摸
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    headView.setVisibility(View.VISIBLE);
                }
                if (pulling) {
                    // The text switches once the drag reaches refreshDist; returning true without
                    // calling super keeps the move from the children.
                    headView.setText(dy >= refreshDist ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a real release past refreshDist refreshes; a cancel or a short release
                    // hides the header. e.g. with refreshDist 120px, a release 130px below the
                    // down point refreshes and one at 100px does not.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= refreshDist) {
                        refresh();
                    } else {
                        headView.setVisibility(View.GONE);
                    }
                    // The end event is consumed as well; the children already received their
                    // cancel.
                    return true;
                }
                break;
        }
        // Outside a pull, events go to the children as usual.
        return super.dispatchTouchEvent(ev);
    }
}
