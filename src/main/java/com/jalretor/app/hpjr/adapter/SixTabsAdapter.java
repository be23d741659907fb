/*
 * Serves six product fragments to a fragment pager, one per position, all created in the
 * constructor and kept in fields. getItem maps positions 0 to 5 onto those fields, and reload
 * walks the same positions to ask each fragment to load its data again. FragmentPagerAdapter calls
 * getItem only for pages its FragmentManager does not already hold.
 */
package com.jalretor.app.hpjr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalretor.app.hpjr.fragment.BaseFragment;
import com.jalretor.app.hpjr.fragment.FirstProductFragment;
import com.jalretor.app.hpjr.fragment.ProductFiveFragment;
import com.jalretor.app.hpjr.fragment.ProductFourFragment;
import com.jalretor.app.hpjr.fragment.ProductSixFragment;
import com.jalretor.app.hpjr.fragment.SecondProductFragment;
import com.jalretor.app.hpjr.fragment.ThirdProductFragment;

public class SixTabsAdapter extends FragmentPagerAdapter {
    private final int tabCount = 6;
    private FirstProductFragment tab0Fragment = null;
    private SecondProductFragment tab1Fragment = null;
    private ThirdProductFragment tab2Fragment = null;
    private ProductFourFragment tab3Fragment = null;
    private ProductFiveFragment tab4Fragment = null;
    private ProductSixFragment tab5Fragment = null;

    public SixTabsAdapter(FragmentManager fm) {
        super(fm);
        tab0Fragment = new FirstProductFragment();
        tab1Fragment = new SecondProductFragment();
        tab2Fragment = new ThirdProductFragment();
        tab3Fragment = new ProductFourFragment();
        tab4Fragment = new ProductFiveFragment();
        tab5Fragment = new ProductSixFragment();
    }

    @Override
    public Fragment getItem(int index) {
        // Indexes outside 0 to 5 leave this null.
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = tab0Fragment;
                break;
            case 1:
                fragment = tab1Fragment;
                break;
            case 2:
                fragment = tab2Fragment;
                break;
            case 3:
                fragment = tab3Fragment;
                break;
            case 4:
                fragment = tab4Fragment;
                break;
            case 5:
                fragment = tab5Fragment;
                break;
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

    /**
     * Calls BaseFragment.loadData on each of the six fragments. It goes through getItem, so it
     * reaches the instances created in the constructor whether or not their pages have been shown
     * yet.
     */
    public void reload() {
        // tabCount bounds the loop, keeping it within the positions getItem can map, so the cast
        // never sees null.
        for (int i = 0; i < tabCount; i++) {
            ((BaseFragment) getItem(i)).loadData();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
