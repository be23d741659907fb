/*
 * Shows the claims of one order as two swipeable pages with a pair of tab headers above them. The
 * order id comes from the "ORDERID" extra and is handed to the pager adapter when it is built.
 * Tapping a header and swiping a page both go through switchTab, which restyles both headers and
 * moves the pager, so the highlighted header follows the visible page.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.TwoTabsAdapter;

public class ViewClaimsActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

	private RelativeLayout rl_first_vote, rl_complex_vote;
	private TextView tv_first_vote, tv_complex_vote;
	private ViewPager viewPager;
	private TwoTabsAdapter adapter;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_claims_layout);
		start();
		this.getBack();
		this.setBarTitle("查看债权");
	}

	@Override
	public void findViewById() {
		// The extra must be read before the adapter is created, since orderId is passed to its
		// constructor; with no Intent or no extra the adapter gets null.
		Intent i = getIntent();
		if(i!=null) {
			orderId = i.getStringExtra("ORDERID");
		}
		rl_first_vote = (RelativeLayout) findViewById(R.id.rl_first_vote);
		tv_first_vote = (TextView) findViewById(R.id.tv_first_vote);
		rl_complex_vote = (RelativeLayout) findViewById(R.id.rl_complex_vote);
		tv_complex_vote = (TextView) findViewById(R.id.tv_complex_vote);
		
		adapter = new TwoTabsAdapter(getSupportFragmentManager(), orderId);
		viewPager = (ViewPager) findViewById(R.id.vp_view_claims);
		viewPager.setAdapter(adapter);// 填充页卡
		viewPager.setCurrentItem(0);// 设置默认选中的页卡号

	}

	@Override
	public void initData() {
		// Starts with the left tab highlighted and page 0 shown.
		switchTab(R.drawable.top_shape_two, R.color.white, R.drawable.top_shape_three, R.color.main_color_red, 0);
	}

	@Override
	public void setListener() {
		rl_first_vote.setOnClickListener(this);
		rl_complex_vote.setOnClickListener(this);
		// Page changes from swiping go to onPageSelected, which mirrors the header clicks.
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first_vote:
			switchTab(R.drawable.top_shape_two, R.color.white, R.drawable.top_shape_three, R.color.main_color_red, 0);
			break;
		case R.id.rl_complex_vote:
			switchTab(R.drawable.top_shape_froe, R.color.main_color_red, R.drawable.top_shape_two, R.color.white, 1);
			break;
		}
	}

	/**
	 * @param leftImage 左边图片
	 * @param leftColor 左边文字颜色
	 * @param rightImage 右边图片
	 * @param rightColor 右边文字颜色
	 * @param viewPagerPosition viewPager的位置
	 */
	public void switchTab(int leftImage, int leftColor, int rightImage, int rightColor, int viewPagerPosition) {
		// Both headers are set on every call, so the previous selection's style is always
		// replaced; callers pass drawable and color resource ids, which are resolved here.
		rl_first_vote.setBackgroundDrawable(getResources().getDrawable(leftImage));
		tv_first_vote.setTextColor(getResources().getColor(leftColor));
		rl_complex_vote.setBackgroundDrawable(getResources().getDrawable(rightImage));
		tv_complex_vote.setTextColor(getResources().getColor(rightColor));
		// When called from onPageSelected the pager is already on this position, so this step
		// matters only for header taps.
		viewPager.setCurrentItem(viewPagerPosition);
	}

	/**
	 * 滑动状态改变
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 实时监控滑动偏移量
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 滑动到某个页卡
	 */
	@Override
	public void onPageSelected(int position) {
		// Positions 0 and 1 use the same arguments as the two header clicks in onClick; any other
		// position changes nothing.
		switch (position) {
		case 0:
			switchTab(R.drawable.top_shape_two, R.color.white, R.drawable.top_shape_three, R.color.main_color_red, 0);
			break;
		case 1:
			switchTab(R.drawable.top_shape_froe, R.color.main_color_red, R.drawable.top_shape_two, R.color.white, 1);
			break;
		}
	}

}
