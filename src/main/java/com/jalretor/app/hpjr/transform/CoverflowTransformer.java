/*
 * ViewPager transformer that shrinks and shifts each page by how far its centre sits from the
 * pager's centre. That distance comes from layout positions and the current scroll, not from the
 * position argument. The pager is taken from the first page's parent and cached.
 */
package com.jalretor.app.hpjr.transform;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverflowTransformer implements ViewPager.PageTransformer
{
    private int maxOffset;
    private ViewPager viewPager;

    public CoverflowTransformer(Context context)
    {
        // The largest shift, 180dp, is converted once to pixels for this display.
        this.maxOffset = dpToPixels(context, 180f);
    }

    private int dpToPixels(Context context, float dp)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, density 3 gives
        // 540 for 180dp.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    public void transformPage(View page, float position)
    {
        if (viewPager == null)
        {
            viewPager = (ViewPager) page.getParent();
        }

        float translationFactor = 0.38f;

        float viewCenter = page.getLeft() - viewPager.getScrollX() + page.getMeasuredWidth() / 2;
        float viewPagerCenter = viewPager.getMeasuredWidth() / 2;
        // Example: a 1000px pager with a page centred 500px right of its centre gives
        // 500*0.38/1000 = 0.19, scale 0.81 and a shift of -0.19*maxOffset toward the middle.
        float translationRatio = (viewCenter - viewPagerCenter) * translationFactor / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(translationRatio);

        // Pages more than about 2.6 pager widths from the centre, where the ratio reaches 1, are
        // left unchanged.
        if (scaleFactor > 0)
        {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-maxOffset * translationRatio);
        }
    }
}
