/*
 * Gives a two-page fragment pager a ClaimsFragment and a ClaimsFragment2, both built in the
 * constructor through newInstance with the same no value. FragmentPagerAdapter calls getItem only
 * when its FragmentManager has no fragment for the page, so these instances serve each page's
 * first display.
 */
package com.jalretor.app.hpjr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalretor.app.hpjr.fragment.BaseFragment;
import com.jalretor.app.hpjr.fragment.ClaimsFragment;
import com.jalretor.app.hpjr.fragment.ClaimsFragment2;

public class TwoTabsAdapter extends FragmentPagerAdapter {
    private final int tabCount = 2;
    private ClaimsFragment firstFragment = null;
    private ClaimsFragment2 secondFragment = null;

    public TwoTabsAdapter(FragmentManager fm, String no) {
        super(fm);
        firstFragment = ClaimsFragment.newInstance(no);
        secondFragment = ClaimsFragment2.newInstance(no);
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = firstFragment;
                break;
            case 1:
                fragment = secondFragment;
                break;
            // Any position other than 0 or 1 returns null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the positions getItem handles.
        return tabCount;
    }
}
