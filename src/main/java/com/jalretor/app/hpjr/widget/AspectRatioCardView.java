/*
 * A CardView whose height follows its width: after the normal measure, the height is replaced by
 * the measured width times aspectRatio (fixed at 1.2), so a 300 px wide card becomes 360 px tall.
 * The new height is also written into its layout params, and setLayoutParams requests another
 * layout pass.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AspectRatioCardView extends CardView {

    private float aspectRatio = 1.2f;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a ratio of zero or below, the card keeps the height from the normal measure.
        if (aspectRatio > 0) {
            int newHeight = (int) (getMeasuredWidth() * aspectRatio);
            setMeasuredDimension(getMeasuredWidth(), newHeight);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = newHeight;
            setLayoutParams(layoutParams);
        }
    }
}
