/*
 * Shows seven full-screen images in a swipeable pager with a dot indicator. setupPages inflates
 * one layout per image and decodes each image with decodeBitmap. It then builds a
 * FlaggedPagerAdapter that is also told whether a user is logged in. setupIndicator binds the
 * indicator to the same pager, and initData runs the two in that order so the pager already has
 * its adapter when the indicator is attached.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.FlaggedPagerAdapter;
import com.jalretor.app.hpjr.transform.FadeTransformer;
import com.jalretor.app.hpjr.widget.CircleIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 平台担保（左右滑动展示确保）
 */
public class SecurityActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	// 每页图片控件
	private ImageView pageImageA, pageImageB, pageImageC, pageImageD, pageImageE, pageImageF, pageImageG;

	// 图片 资源 ID
	public static Bitmap decodeBitmap(Context context, int resId) {
		// RGB_565 stores 2 bytes per pixel with no alpha instead of 4, so a 1080×1920 image takes
		// about 4.1 MB instead of 8.3 MB.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// On older platforms these flags let the pixel data be freed under memory pressure and
		// decoded again from the kept input; from Android 5.0 on both are ignored.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	// 滚动视图
	private ViewPager viewPager;
	// 适配器
	private FlaggedPagerAdapter pagerAdapter;
	// viewpage页面集合
	private List<View> pages;

	// 滚动点
	private CircleIndicator indicator;

	// 用户是否已经登录
	boolean isLoggedIn = false;

	// 初始化每个滑动图片
	private void setupPages() {
		LayoutInflater inflater = getLayoutInflater();
		// Each page layout is inflated without a parent, and only its image view is kept in a
		// field.
		View viewA = inflater.inflate(R.layout.security_a, null);
		pageImageA = (ImageView) viewA.findViewById(R.id.imag_s_a);
		pageImageA.setImageBitmap(decodeBitmap(this, R.drawable.safe01));
		View viewB = inflater.inflate(R.layout.security_b, null);
		pageImageB = (ImageView) viewB.findViewById(R.id.imag_s_b);
		pageImageB.setImageBitmap(decodeBitmap(this, R.drawable.safe02));
		View viewC = inflater.inflate(R.layout.security_c, null);
		pageImageC = (ImageView) viewC.findViewById(R.id.imag_s_c);
		pageImageC.setImageBitmap(decodeBitmap(this, R.drawable.safe03));
		View viewD = inflater.inflate(R.layout.security_d, null);
		pageImageD = (ImageView) viewD.findViewById(R.id.imag_s_d);
		pageImageD.setImageBitmap(decodeBitmap(this, R.drawable.safe04));
		View viewE = inflater.inflate(R.layout.security_e, null);
		pageImageE = (ImageView) viewE.findViewById(R.id.imag_s_e);
		pageImageE.setImageBitmap(decodeBitmap(this, R.drawable.safe05));
		View viewF = inflater.inflate(R.layout.security_f, null);
		pageImageF = (ImageView) viewF.findViewById(R.id.imag_s_f);
		pageImageF.setImageBitmap(decodeBitmap(this, R.drawable.safe06));
		View viewG = inflater.inflate(R.layout.security_g, null);
		pageImageG = (ImageView) viewG.findViewById(R.id.imag_s_g);
		pageImageG.setImageBitmap(decodeBitmap(this, R.drawable.safe07));

		// All seven views go into one list whose size, 7, is also the offscreen limit, which keeps
		// every page attached on either side of the current one so none is torn down and rebuilt
		// while swiping.
		pages = new ArrayList<View>();
		pages.add(viewA);
		pages.add(viewB);
		pages.add(viewC);
		pages.add(viewD);
		pages.add(viewE);
		pages.add(viewF);
		pages.add(viewG);

		// The login state is read once, when the pages are built.
		if (app.userInfo != null) {
			isLoggedIn = true;
		} else {
			isLoggedIn = false;
		}
		pagerAdapter = new FlaggedPagerAdapter(pages, this, isLoggedIn);
		// 设置预加载页面数量
		viewPager.setOffscreenPageLimit(pages.size());
		// true reverses the drawing order of the pages while the FadeTransformer animates them.
		viewPager.setPageTransformer(true, new FadeTransformer());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	// 初始化滚动点
	private void setupIndicator() {
		indicator = (CircleIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setIndicatorMargin(25.0F);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_layout);
		getBack();
		setBarTitle("安全保障");
		start();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.vp_security);
	}

	@Override
	public void initData() {
		setupPages();
		setupIndicator();
	}

}
