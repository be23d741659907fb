/*
 * Supplies a two-page fragment pager with one BorrowingListFragment and one
 * BorrowingListFragment2, both built in the constructor and returned by position.
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that page
 * yet, so these instances serve each page's first display.
 */
package com.jalretor.app.hpjr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalretor.app.hpjr.fragment.BaseFragment;
import com.jalretor.app.hpjr.fragment.BorrowingListFragment;
import com.jalretor.app.hpjr.fragment.BorrowingListFragment2;

public class AccountTabsAdapter extends FragmentPagerAdapter {
    private final int tabCount = 2;
    private BorrowingListFragment firstFragment = null;
    private BorrowingListFragment2 secondFragment = null;

    public AccountTabsAdapter(FragmentManager fm) {
        super(fm);
        firstFragment = new BorrowingListFragment();
        secondFragment = new BorrowingListFragment2();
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
            // Any position other than 0 or 1 yields null.
            default:
                break;
        }

        return fragment;
    }

    /**
     * Only delegates to FragmentPagerAdapter, which attaches or reattaches the fragment for the
     * position.
     */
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
        return tabCount;
    }

}
