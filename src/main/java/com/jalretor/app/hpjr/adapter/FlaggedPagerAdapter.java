/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page view is added to the pager when
 * its page is created, serves as its own key object, and is removed again when the page is
 * destroyed. No page state is saved or restored, and the code here never reads the stored activity
 * or flag.
 */
package com.jalretor.app.hpjr.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FlaggedPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private List<View> pages;
    private Activity mActivity;


    boolean flag;


    public FlaggedPagerAdapter(List<View> pages, Activity activity, boolean flag) {
        this.pages = pages;
        this.mActivity = activity;
        this.flag = flag;

    }


    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public Object instantiateItem(View container, int position) {


        ((ViewPager) container).addView(pages.get(position));

        // The view itself is returned as the key, and isViewFromObject matches keys by identity.
        return pages.get(position);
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


    @Override
    public void onClick(View v) {

        v.getId();
    }
}
