/*
 * Draws a grey ring, then a coloured arc over it covering progress/100 of a turn clockwise from
 * the top, then the value as "n%" in the middle. Every setter stores its value and invalidates.
 * One Paint is reconfigured between the stroke passes and the text pass of each draw.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画出进度弧，中间显示百分比。进度 0-100。
 */
public class RoundProgressBar extends View {

    private Paint paint;
    private RectF arcRect = new RectF();
    /** 圆环颜色 */
    private int cricleColor = 0xFFDDDDDD;
    /** 进度颜色 */
    private int cricleProgressColor = 0xFFE60000;
    private int textColor = 0xFFE60000;
    /**
     * Pixels; the default is 13sp converted with the display metrics.
     */
    private float textSize;
    private float roundWidth;
    /**
     * Read as a percentage; setProgress does not clamp it.
     */
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * @param textSize 像素
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the ring width is subtracted so the centred stroke stays inside the view; e.g. a
        // 100x80px view with a 6px ring gives centre (50,40) and radius 40-3 = 37.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;
        if (radius <= 0) {
            return;
        }
        // 圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // 进度弧，从顶部顺时针
        paint.setColor(cricleProgressColor);
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep is a share of 360 degrees; progress 25 gives 90, a quarter turn clockwise from
        // -90, the top.
        canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
        // 百分比
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The text is centred horizontally by its measured width, and the baseline is lowered by a
        // third of the text size so the digits sit near the vertical centre; e.g. 26px text is
        // drawn at centreY + 8.67.
        canvas.drawText(text, centerX - textWidth / 2, centerY + textSize / 3, paint);
    }
}
