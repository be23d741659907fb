/*
 * Base for the app's screens: a subclass sets its layout and calls start(), which runs four empty
 * hooks in a fixed order: look up views, attach listeners, set the title bar, load data. onCreate
 * prepares the shared context, request sender and application object that those hooks use. While
 * the stored gesture-lock flag is true, onPause records the time the screen was left and onRestart
 * compares it with the current time to decide whether to open the gesture check screen.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.network.DateUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;

public class BaseActivity extends FragmentActivity {

	public Context context;
	public RequestSender httpRequest;
	public MyApplication app;

	/**
	 * Call only after setContentView and super.onCreate, because the hooks look up views and may
	 * use httpRequest; listeners are attached before initData fills the views.
	 */
	public void start() {
		findViewById();
		setListener();
		setTitleBar();
		initData();
	}

	protected void closeActivity() {
		this.finish();
	}

	/**
	 * The layout must contain tv_head, otherwise the lookup returns null and setText throws.
	 */
	public void setBarTitle(String title) {
		((TextView) findViewById(R.id.tv_head)).setText(title);
	}

	public void setBarTitle(int title) {
		((TextView) findViewById(R.id.tv_head)).setText(getString(title));
	}

	/**
	 * Does nothing when the layout has no back icon, so screens without one can still call it.
	 */
	public void getBack() {
		if (findViewById(R.id.iv_head_back) != null) {
			findViewById(R.id.iv_head_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeActivity();
				}
			});
		}
	}

	public void findViewById() {

	}

	public void setListener() {

	}

	public void setTitleBar() {

	}

	public void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		httpRequest = new RequestSender();
		app = (MyApplication) getApplicationContext();
	}

	@Override
	protected void onPause() {
		super.onPause();
		boolean isState = (Boolean) SharePrefHelper.get(this, "isGestureUnlockState", false);
		if (isState) {
			SharePrefHelper.put(this, "myminute", System.currentTimeMillis());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		long currentTime = System.currentTimeMillis();
		boolean isState = (boolean) SharePrefHelper.get(this, "isGestureUnlockState", false);
		if (isState) {
			long time = (Long) SharePrefHelper.get(this, "myminute", 0l);
			// Any nonzero value in the first two slots, or more than 4 in the third, opens the
			// check screen; isCloseGesture is stored as true before that screen starts.
			long[] datalong = DateUtils.splitDuration(time, currentTime);
			// 超过4分钟未操作则进入手势解锁
			if (datalong[0] > 0 || datalong[1] > 0 || datalong[2] > 4) {
				SharePrefHelper.put(this, "isCloseGesture", true);

				startActivity(new Intent(this, GestureVerifyActivity.class));
			}
		}
	}
}
