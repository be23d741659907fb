package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.GestureCallbacks;
import com.jalretor.app.hpjr.widget.GestureLockController;
import com.jalretor.app.hpjr.widget.LockIndicator;

/**
 * Sets the gesture pattern: drawn twice, the first drawing shown in the LockIndicator. A matching
 * second drawing is stored under "Gesture_Password", the key GestureVerifyActivity checks against.
 * Extras: "ones" ("one" when turned on by the switch, "two" when reset from the settings row) or
 * "Back_where" (after logging in again from "forgot gesture", which then goes on to MainActivity).
 */
public class GestureEditActivity extends BaseActivity {

	private LockIndicator lockIndicator;
	private TextView tipText;
	private FrameLayout gestureContainer;
	private GestureLockController gestureView;
	/**
	 * The first drawing; null until a pattern of at least 4 points has been drawn.
	 */
	private String firstPattern = null;
	private String ones;
	private String backWhere;
	private boolean saved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		start();
		getBack();
		setBarTitle("设置手势密码");
	}

	@Override
	public void findViewById() {
		lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		tipText = (TextView) findViewById(R.id.text_tip);
		gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
	}

	@Override
	public void initData() {
		ones = getIntent().getStringExtra("ones");
		backWhere = getIntent().getStringExtra("Back_where");
		// Not in setup mode: every drawing comes back through onFinished, and nothing is reset until
		// showErrorFor is called.
		gestureView = new GestureLockController(this, false, "",
				new GestureCallbacks.GestureCallback() {

					@Override
					public void onFinished(String pattern) {
						if (pattern.length() < 4) {
							tipText.setText(Html
									.fromHtml("<font color='#ff4343'>最少链接4个点, 请重新输入</font>"));
							gestureView.showErrorFor(1000L);
						} else if (firstPattern == null) {
							firstPattern = pattern;
							lockIndicator.setPath(pattern);
							tipText.setText("请再次绘制解锁图案");
							gestureView.showErrorFor(0L);
						} else if (firstPattern.equals(pattern)) {
							gestureView.showErrorFor(0L);
							saveGesture(pattern);
						} else {
							// A different second drawing starts the setup over.
							firstPattern = null;
							lockIndicator.setPath("");
							tipText.setText(Html
									.fromHtml("<font color='#ff4343'>与上一次绘制不一致，请重新绘制</font>"));
							gestureView.showErrorFor(1000L);
						}
					}

					@Override
					public void onMatched() {
					}

					@Override
					public void onMismatched() {
					}

					@Override
					public void onTooShort() {
					}
				});
		gestureView.setParentView(gestureContainer);
	}

	/**
	 * Stores the pattern and turns gesture unlock on; the forgot-gesture path turned it off.
	 */
	private void saveGesture(String pattern) {
		SharePrefHelper.put(this, "Gesture_Password", pattern);
		SharePrefHelper.put(this, "isSwitch", true);
		SharePrefHelper.put(this, "isGestureUnlockState", true);
		saved = true;
		Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
		if ("Back_where".equals(backWhere)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/**
	 * Leaving a first-time setup ("one") without a stored pattern turns gesture unlock back off, so
	 * no lock is asked for a pattern that does not exist.
	 */
	@Override
	protected void closeActivity() {
		if (!saved && "one".equals(ones)) {
			SharePrefHelper.put(this, "isSwitch", false);
			SharePrefHelper.put(this, "isGestureUnlockState", false);
		}
		super.closeActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
