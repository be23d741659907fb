/*
 * Shows a swipeable series of full-screen images, chosen by the "COMEINTOUSACTIVITY" string extra:
 * "frag2" builds five certificate pages, "frag1" builds four profile pages that each carry an
 * "n/4" counter, and any other value leaves the pager without an adapter. Each setup method
 * inflates one layout per page, decodes its picture through loadBitmap, collects the pages in
 * order and hands them to a SimplePagerAdapter.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.SimplePagerAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CertificateDetailsActivity extends BaseActivity {

	private ViewPager viewPager;
	private List<View> pageViews;
	private SimplePagerAdapter pagerAdapter;
	private ImageView imageA, imageB, imageC, imageD, imageE;
	private TextView textPage1, textPage2, textPage3, textPage4;

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap loadBitmap(Context context, int resId) {
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, so a
		// 1000×1000 picture takes about 2 MB rather than 4 MB and transparent areas are not kept.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// These two flags are honored only on older platform versions; newer ones ignore them.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		// The raw stream goes straight to the decoder, which returns null when the resource cannot
		// be decoded.
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificatedetails_layout);
		// start() runs before getBack so that findViewById has bound the pager before initData
		// fills it; the title is then set to empty text.
		start();
		getBack();
		setBarTitle("");
	}

	@Override
	public void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.vp_certificatedetails);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String str = intent.getStringExtra("COMEINTOUSACTIVITY");
		// The extra must be present, since a null value would throw on equals.
		if (str.equals("frag2")) {
			setupCertificatePages();
		} else if (str.equals("frag1")) {
			setupProfilePages();
		}
	}

	/**
	 * Pages appear in the order they are added and each counter text is fixed, so adding or
	 * removing a page means renumbering all four labels.
	 */
	private void setupProfilePages() {
		LayoutInflater inflater = getLayoutInflater();
		View view0 = inflater.inflate(R.layout.certificatedetails_a, null);
		imageA = (ImageView) view0.findViewById(R.id.imag_a);
		imageA.setImageBitmap(loadBitmap(this, R.drawable.company_profile_a));

		textPage1 = (TextView) view0.findViewById(R.id.tv_jj_1);
		textPage1.setText("1/4");

		View view1 = inflater.inflate(R.layout.certificatedetails_b, null);
		imageB = (ImageView) view1.findViewById(R.id.imag_b);
		imageB.setImageBitmap(loadBitmap(this, R.drawable.company_profile_b));

		textPage2 = (TextView) view1.findViewById(R.id.tv_jj_2);
		textPage2.setText("2/4");

		View view2 = inflater.inflate(R.layout.certificatedetails_c, null);
		imageC = (ImageView) view2.findViewById(R.id.imag_c);
		imageC.setImageBitmap(loadBitmap(this, R.drawable.company_profile_c));

		textPage3 = (TextView) view2.findViewById(R.id.tv_jj_3);
		textPage3.setText("3/4");

		View view3 = inflater.inflate(R.layout.certificatedetails_d, null);
		imageD = (ImageView) view3.findViewById(R.id.imag_d);
		imageD.setImageBitmap(loadBitmap(this, R.drawable.company_profile_d));

		textPage4 = (TextView) view3.findViewById(R.id.tv_jj_4);
		textPage4.setText("4/4");

		pageViews = new ArrayList<View>();
		pageViews.add(view0);
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);

		pagerAdapter = new SimplePagerAdapter(pageViews, this);
		// Keeping as many off-screen pages as there are pages (4 here, 5 below) means no page is
		// destroyed while swiping, so the decoded bitmaps stay attached.
		viewPager.setOffscreenPageLimit(pageViews.size());// 设置缓存页面数量
		viewPager.setAdapter(pagerAdapter);
		// 设置当前项
		viewPager.setCurrentItem(0);
	}

	/**
	 * Uses the same layout per position as the profile pages plus a fifth layout; these pages
	 * carry no counter text.
	 */
	private void setupCertificatePages() {
		LayoutInflater inflater = getLayoutInflater();
		View view0 = inflater.inflate(R.layout.certificatedetails_a, null);
		imageA = (ImageView) view0.findViewById(R.id.imag_a);
		imageA.setImageBitmap(
				loadBitmap(this, R.drawable.certificatedetails01));

		View view1 = inflater.inflate(R.layout.certificatedetails_b, null);
		imageB = (ImageView) view1.findViewById(R.id.imag_b);
		imageB.setImageBitmap(
				loadBitmap(this, R.drawable.certificatedetails02));

		View view2 = inflater.inflate(R.layout.certificatedetails_c, null);
		imageC = (ImageView) view2.findViewById(R.id.imag_c);
		imageC.setImageBitmap(
				loadBitmap(this, R.drawable.certificatedetails03));

		View view3 = inflater.inflate(R.layout.certificatedetails_d, null);
		imageD = (ImageView) view3.findViewById(R.id.imag_d);
		imageD.setImageBitmap(
				loadBitmap(this, R.drawable.certificatedetails04));

		View view4 = inflater.inflate(R.layout.certificatedetails_e, null);
		imageE = (ImageView) view4.findViewById(R.id.imag_e);
		imageE.setImageBitmap(
				loadBitmap(this, R.drawable.certificatedetails05));

		pageViews = new ArrayList<View>();
		pageViews.add(view0);
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);

		pagerAdapter = new SimplePagerAdapter(pageViews, this);
		viewPager.setOffscreenPageLimit(pageViews.size());// 设置缓存页面数量
		viewPager.setAdapter(pagerAdapter);
		// 设置当前项
		viewPager.setCurrentItem(0);
	}

}
