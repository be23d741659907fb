/*
 * Two-tab screen whose tab headers stay in step with a fragment ViewPager. Tapping a header
 * selects it and moves the pager; swiping reports the new page through onPageSelected, which
 * selects the matching header. Each header is a LinearLayout whose first child is the title and
 * second child is the underline, and selecting always resets both headers before highlighting one.
 */
package com.jalretor.app.hpjr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.HomeTabsAdapter;

public class ComeIntoUsActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout layoutIntro;
	private LinearLayout layoutHonor;
	private ViewPager viewPager;
	private HomeTabsAdapter fragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.come_into_us_layout);
		start();
		getBack();
		setBarTitle("走进我们");
	}

	private void highlightTab(LinearLayout tabLayout) {
		TextView titleView = (TextView) tabLayout.getChildAt(0);
		titleView.setTextColor(getResources().getColor(R.color.main_color_red));
		tabLayout.getChildAt(1).setVisibility(View.VISIBLE);
	}

	private void setTabTitle(LinearLayout tabLayout, String title) {
		TextView titleView = (TextView) tabLayout.getChildAt(0);
		titleView.setText(title);
	}

	/**
	 * Both children are cast to TextView, so the underline view in the layout must also be a
	 * TextView.
	 */
	private void resetTab(LinearLayout tabLayout) {
		TextView titleView = (TextView) tabLayout.getChildAt(0);
		TextView lineView = (TextView) tabLayout.getChildAt(1);

		titleView.setTextColor(Color.parseColor("#666666"));
		lineView.setVisibility(View.GONE);
	}

	/**
	 * Resetting both tabs first keeps exactly one highlighted, whichever tab was active before.
	 */
	private void selectTab(LinearLayout tabLayout) {
		resetAllTabs();
		highlightTab(tabLayout);
	}

	private void resetAllTabs() {
		resetTab(layoutIntro);
		resetTab(layoutHonor);
	}

	@Override
	public void findViewById() {
		layoutIntro = (LinearLayout) findViewById(R.id.ll_item_introduction);
		layoutHonor = (LinearLayout) findViewById(R.id.ll_item_honor);

		fragmentAdapter = new HomeTabsAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.vp_borrowing_come);
		viewPager.setAdapter(fragmentAdapter);
		// Pager positions 0 and 1 map to the intro and honor tabs; any other position leaves the
		// headers unchanged.
		viewPager.setCurrentItem(0);
	}

	@Override
	public void setListener() {
		layoutIntro.setOnClickListener(this);
		layoutHonor.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void initData() {
		setTabTitle(layoutIntro, "示例介绍");
		setTabTitle(layoutHonor, "荣誉资质");

		// Only the intro tab is highlighted here because the pager starts on page 0; the honor tab
		// keeps the look its layout gives it.
		highlightTab(layoutIntro);
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			selectTab(layoutIntro);
			break;
		case 1:
			selectTab(layoutHonor);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_item_introduction:
			selectTab(layoutIntro);
			// Changing the page also fires onPageSelected, which selects the same tab again; that
			// is harmless because selectTab resets first.
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_item_honor:
			selectTab(layoutHonor);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
