package com.jalretor.app.hpjr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.view.ViewGroup;

import com.jalretor.app.hpjr.fragment.BaseFragment;
import com.jalretor.app.hpjr.fragment.ClaimsFragment;
import com.jalretor.app.hpjr.fragment.TwoTabsSecondFragment;

public class TwoTabsAdapter extends n {
    private final int tabCount = 2;
    private ClaimsFragment firstFragment = null;
    private TwoTabsSecondFragment secondFragment = null;

    public TwoTabsAdapter(FragmentManager fm, String no) {
        super(fm);
        firstFragment = ClaimsFragment.newInstance(no);
        secondFragment = TwoTabsSecondFragment.newInstance(no);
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
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object object = super.instantiateItem(container, position);

        return object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {

        super.a(container, position, object);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
