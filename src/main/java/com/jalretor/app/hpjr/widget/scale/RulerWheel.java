/*
 * A horizontal ruler view that draws one tick per entry of a string list around a fixed red centre
 * line; the tick under that line is selectedIndex. Drags add up to a pixel offset, and each full
 * tick spacing becomes one step of selectedIndex. The remainder stays in offset and shifts the
 * drawn ticks so the ruler follows the finger. onTouchEvent and setSelectedValue write
 * selectedIndex and offset, and onDraw reads both after every invalidate.
 */
package com.jalretor.app.hpjr.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 刻度尺：每格一个值（setData），中间红线为当前值。左右拖动改变当前值并回调 ScrollingListener；
 * setSelectedValue 只移动尺子，不回调。
 */
public class RulerWheel extends View {

    /**
     * This view passes the list entries before and after an index change as the String values.
     */
    public interface ScrollingListener<T> {
        /** 开始拖动 */
        void onScrollStarted(RulerWheel sender);

        /** 当前值改变 */
        void onScrolled(RulerWheel sender, T oldValue, T newValue);

        /** 拖动结束 */
        void onScrollFinished(RulerWheel sender);
    }

    private List<String> data;
    private int selectedIndex;
    private ScrollingListener<String> scrollingListener;

    private Paint linePaint;
    private Paint textPaint;
    private Paint markPaint;
    /** 刻度间距 */
    private float lineSpace;
    /**
     * X of the previous touch event; each move adds only the delta since this point.
     */
    private float lastX;
    /** 拖动未满一格的距离 */
    private float offset;

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A spacing of 10dp between ticks; the same value turns drag distance into index steps and
        // index differences into x positions, so the ticks and the selection stay in line.
        lineSpace = dp(10);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(dp(1));
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(0xFFE60000);
        markPaint.setStrokeWidth(dp(2));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(List<String> data) {
        this.data = data;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener<String> scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    /**
     * 移动到给定值；不在刻度上的数值停在不大于它的最近刻度
     */
    public void setSelectedValue(String value) {
        if (data == null) {
            return;
        }
        // An exact string match wins; only otherwise is the value parsed as a number and compared
        // with the entries.
        int index = data.indexOf(value);
        if (index < 0) {
            try {
                double target = Double.parseDouble(value);
                // Scans in list order, keeps the last entry not above the target and stops at the
                // first larger one, so ascending entries are expected. For example, entries 10,
                // 20, 30 with target 25 give index 1, and a target below every entry leaves index
                // 0.
                index = 0;
                for (int i = 0; i < data.size(); i++) {
                    if (Double.parseDouble(data.get(i)) <= target) {
                        index = i;
                    } else {
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric value, or a non-numeric entry reached during the scan, returns
                // here and leaves the selection unchanged.
                return;
            }
        }
        selectedIndex = index;
        // Clears any partial drag so the chosen tick sits exactly under the centre line; no
        // listener is called on this path.
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.size() == 0) {
            // With no data the gesture is declined, so no drag handling runs and no listener is
            // called.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scrolling containers from taking over the horizontal drag
                // once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                offset = 0;
                if (scrollingListener != null) {
                    scrollingListener.onScrollStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // 向左拖值变大
                offset += lastX - event.getX();
                lastX = event.getX();
                // The int cast truncates toward zero and keeps the sign: dragging left gives
                // positive steps and dragging right negative ones. For example, with 30px spacing
                // an offset of -65 gives -2 steps and leaves -5 in offset.
                int steps = (int) (offset / lineSpace);
                if (steps != 0) {
                    offset -= steps * lineSpace;
                    // Clamped to the list bounds. At either end the steps are still taken out of
                    // offset, so a further drag just stops, and no callback fires because the
                    // index did not change.
                    int newIndex = Math.max(0, Math.min(data.size() - 1, selectedIndex + steps));
                    if (newIndex != selectedIndex) {
                        String oldValue = data.get(selectedIndex);
                        selectedIndex = newIndex;
                        if (scrollingListener != null) {
                            scrollingListener.onScrolled(this, oldValue, data.get(selectedIndex));
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover partial step is dropped on release, snapping the ruler back onto
                // the selected tick.
                offset = 0;
                invalidate();
                if (scrollingListener != null) {
                    scrollingListener.onScrollFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        if (data != null && data.size() > 0) {
            // The number of ticks from the centre to one edge, plus one so a tick sliding in at
            // the edge during a drag is drawn. For example, a 300px width with 30px spacing gives
            // half 6, drawing indexes selectedIndex-6 to selectedIndex+6 within the list.
            int half = (int) (centerX / lineSpace) + 1;
            int from = Math.max(0, selectedIndex - half);
            int to = Math.min(data.size() - 1, selectedIndex + half);
            for (int i = from; i <= to; i++) {
                // Subtracting offset moves ticks left while the finger drags left, matching larger
                // values lying to the right.
                float x = centerX + (i - selectedIndex) * lineSpace - offset;
                // 每十格一个长刻度并标出数值
                if (i % 10 == 0) {
                    // Long ticks and labels fall on list positions divisible by ten, counted from
                    // the start of the list rather than from the selected entry.
                    canvas.drawLine(x, 0, x, height / 2, linePaint);
                    String text = data.get(i);
                    // The label is centred on its tick by shifting left half its measured width,
                    // and its baseline sits 4dp above the bottom edge.
                    canvas.drawText(text, x - textPaint.measureText(text) / 2, height - dp(4), textPaint);
                } else {
                    canvas.drawLine(x, 0, x, height / 4, linePaint);
                }
            }
        }
        // The marker is drawn after the ticks so it lies on top of them, and it is drawn even when
        // there is no data.
        canvas.drawLine(centerX, 0, centerX, height * 2 / 3, markPaint);
    }
}
