/*
 * Draws one dot per page of an attached ViewPager, centred as a row, with the current page filled
 * red and the others grey. setViewPager registers a page-change listener that only invalidates.
 * onDraw therefore reads the adapter count and the current item afresh on every draw, and it draws
 * nothing until a pager with an adapter is attached.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * ViewPager 的页码圆点，当前页为实心红点。
 */
public class CircleIndicator extends View {

    private Paint paint;
    private ViewPager viewPager;
    private float radius;
    /** 圆点间距（像素） */
    private float indicatorMargin;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // The default gap equals one diameter, so with a 4dp radius the dots are 8dp wide and 8dp
        // apart.
        indicatorMargin = radius * 2;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setIndicatorMargin(float indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int current = viewPager.getCurrentItem();
        float step = radius * 2 + indicatorMargin;
        // Centres the whole row and then shifts by one radius to reach the first centre; e.g.
        // width 200, radius 4, margin 8, count 3: step 16, row 3*16-8 = 40, startX (200-40)/2+4 =
        // 84, centres at 84, 100 and 116.
        float startX = (getWidth() - (count * step - indicatorMargin)) / 2 + radius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFE60000 : 0xFFCCCCCC);
            canvas.drawCircle(startX + i * step, centerY, radius, paint);
        }
    }
}
