/*
 * Links the invest tab's two headers to its ViewPager in both directions. A header click only
 * moves the pager, and the pager's page-change callback recolours the headers, so clicks and
 * swipes share one highlight path. BaseFragment.initView runs bindViews, setListeners and loadData
 * in that order. The two tab layouts are the state both directions touch.
 */
package com.jalretor.app.hpjr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AccountTabsAdapter;

/**
 * Invest tab of MainActivity: two tabs over a ViewPager holding the fixed-term list
 * (BorrowingListFragment) and the market-loan list (BorrowingListFragment2).
 */
public class BorrowingFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private LinearLayout layoutFirst;
    private LinearLayout layoutSecond;
    private ViewPager viewPager;
    private AccountTabsAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrowing_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        layoutFirst = (LinearLayout) view.findViewById(R.id.ll_item_borrowing_one);
        layoutSecond = (LinearLayout) view.findViewById(R.id.ll_item_borrowing_two);
        // The pager sits inside this fragment, so its pages belong to the child manager.
        pagerAdapter = new AccountTabsAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.vp_borrowing);
        viewPager.setAdapter(pagerAdapter);
        // This runs before setListeners attaches the page-change listener, so no onPageSelected is
        // reported for page 0.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setListeners() {
        layoutFirst.setOnClickListener(this);
        layoutSecond.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void loadData() {
        // Highlights the first header to match page 0, since no page-change callback has done it.
        selectTab(layoutFirst);
    }

    /**
     * Relies on child 0 being the title and child 1 the underline in each tab layout.
     */
    private void selectTab(LinearLayout tabLayout) {
        // Both tabs are reset first, so only the requested one ends up highlighted whichever was
        // active before.
        resetTab(layoutFirst);
        resetTab(layoutSecond);
        ((TextView) tabLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_color_red));
        tabLayout.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private void resetTab(LinearLayout tabLayout) {
        ((TextView) tabLayout.getChildAt(0)).setTextColor(Color.parseColor("#666666"));
        // GONE rather than INVISIBLE, so a hidden underline takes no space in the tab layout.
        tabLayout.getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 highlights the second tab.
        if (position == 0) {
            selectTab(layoutFirst);
        } else {
            selectTab(layoutSecond);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_borrowing_one:
                // Only moves the pager; the header colours change through onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_item_borrowing_two:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
