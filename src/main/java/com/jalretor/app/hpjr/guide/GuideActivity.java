package com.jalretor.app.hpjr.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.BaseActivity;
import com.jalretor.app.hpjr.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * First-start guide shown over MainActivity while "the_first_time" is true. The last page's
 * iv_start_weibo is wired by GuidePagerAdapter: it clears the flag and returns to MainActivity.
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private List<View> pageViews;
	private GuidePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		start();
	}

	@Override
	public void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
	}

	@Override
	public void initData() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide_page_one, null));
		pageViews.add(inflater.inflate(R.layout.guide_page_two, null));
		// The last page must hold iv_start_weibo.
		pageViews.add(inflater.inflate(R.layout.guide_page_three, null));

		pagerAdapter = new GuidePagerAdapter(pageViews, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}
}
