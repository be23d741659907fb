/*
 * Draws two opposite 90-degree red arcs in a centred square, taking the start angle from the
 * uptime clock, so each frame shows the angle for that moment. While started is true, onDraw
 * schedules the next frame itself; stop clears the flag and hides the view, which ends the loop.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 加载动画：两段相对的圆弧，start() 后转动，stop() 后隐藏。
 */
public class RotateLoading extends View {

    private Paint paint;
    private RectF arcRect = new RectF();
    private float strokeWidth;
    private boolean started;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFE60000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 显示并开始转动
     */
    public void start() {
        started = true;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * 停止转动并隐藏
     */
    public void stop() {
        started = false;
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Too small for the inset square; e.g. at density 2 the stroke is 6px, so a shorter side
        // of 12px or less draws nothing.
        if (size <= strokeWidth * 2) {
            return;
        }
        // Insetting by a full stroke width keeps the stroke, which is centred on the arc, inside
        // the view.
        float left = (getWidth() - size) / 2 + strokeWidth;
        float top = (getHeight() - size) / 2 + strokeWidth;
        arcRect.set(left, top, left + size - strokeWidth * 2, top + size - strokeWidth * 2);
        // 角度随时间变化，转动时每帧重画
        float angle = (SystemClock.uptimeMillis() / 3) % 360;
        canvas.drawArc(arcRect, angle, 90, false, paint);
        canvas.drawArc(arcRect, angle + 180, 90, false, paint);
        if (started) {
            // A further frame is requested only while started, so after stop() drawing stops.
            postInvalidateOnAnimation();
        }
    }
}
