/*
 * ViewPager transformer where the page at or left of centre stays unchanged. The page entering
 * from the right fades in and grows while held in place. Pages beyond one width are hidden.
 */
package com.jalretor.app.hpjr.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeTransformer implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View page, float position)
    {
        final float MIN_SCALE = 0.75f;

        int pageWidth = page.getWidth();

        // Positions outside [-1, 1] are off screen, so only alpha is set there.
        if (position < -1)
            page.setAlpha(0);
        else if (position <= 0)
        {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
        else if (position <= 1)
        {
            // At position 0.5: alpha 0.5, a translation of -0.5*width that cancels the pager's own
            // slide, and scale 0.75+0.25*0.5 = 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
        else
            page.setAlpha(0);
    }
}
