/*
 * Drives a guide pager over a list of prepared page views, and the last page ends the guide. When
 * the last page is created, a click listener goes on its start button. Tapping it records that the
 * first launch is done, opens MainActivity and finishes the guide activity. Page views serve as
 * their own keys: they are added on instantiate and removed on destroy.
 */
package com.jalretor.app.hpjr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.network.SharePrefHelper;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<View> pages;
    private Activity activity;

    public GuidePagerAdapter(List<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }


    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public Object instantiateItem(View container, int position) {


        ((ViewPager) container).addView(pages.get(position), 0);

        // The page is inserted as the pager's first child.
        if (position == pages.size() - 1) {
            ((TextView) container.findViewById(R.id.iv_start_weibo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is written before MainActivity starts and this activity
                    // finishes, so it is stored even though the guide closes right after.
                    markFirstLaunchDone();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            });
        }


        return pages.get(position);
    }

    private void markFirstLaunchDone() {
        SharePrefHelper.put(activity, "the_first_time", false);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return pages != null ? pages.size() : 0;
    }


}
