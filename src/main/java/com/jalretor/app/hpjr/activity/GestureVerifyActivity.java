/*
 * Checks a drawn pattern against the gesture password stored under "Gesture_Password" and logs the
 * user out after too many misses. onCreate reads the attempts left from preferences under
 * "isSigital", and initViews builds a GestureLockController whose four callbacks report each
 * result back. A match writes the full count back and closes the screen. Each mismatch shows the
 * count, lowers it and stores it, and once it drops below zero the saved login is cleared and the
 * login screen opens. The forget and other-account links clear the login the same way on request,
 * while cancel just finishes.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.GestureCallbacks;
import com.jalretor.app.hpjr.widget.GestureLockController;

public class GestureVerifyActivity extends BaseActivity implements
        View.OnClickListener {

    private int intentCode;
    private String phoneNumber;
    private FrameLayout gestureContainer;
    private GestureLockController gestureView;
    private TextView tipText;

    private RelativeLayout topLayout;
    private TextView titleText;
    private TextView cancelText;
    private ImageView userLogo;
    private TextView phoneNumberText;

    private TextView forgetGestureText;
    private TextView otherAccountText;
    /**
     * Tries left before lockout. It is set in onCreate from "isSigital" and written back after
     * every change, so the count outlasts this activity.
     */
    int remainingAttempts = 0;

    /**
     * A missing code extra gives 0 and a missing phone extra gives null.
     */
    private void readIntentExtras() {
        phoneNumber = getIntent().getStringExtra("PARAM_PHONE_NUMBER");
        intentCode = getIntent().getIntExtra("PARAM_INTENT_CODE", 0);
    }

    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        titleText = (TextView) findViewById(R.id.text_title);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        userLogo = (ImageView) findViewById(R.id.user_logo);
        phoneNumberText = (TextView) findViewById(R.id.text_phone_number);

        // The name line prefers the "ARE_VERIFIED" value and falls back to the stored "username"
        // when that is empty; both casts expect the stored values to be Strings.
        String verifiedName = (String) SharePrefHelper.get(GestureVerifyActivity.this,
                "ARE_VERIFIED", "");
        String userName = (String) SharePrefHelper.get(GestureVerifyActivity.this,
                "username", "");
        if (verifiedName.equals("")) {
            phoneNumberText.setText(userName);
        } else {
            phoneNumberText.setText(verifiedName);
        }

        tipText = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        forgetGestureText = (TextView) findViewById(R.id.text_forget_gesture);
        otherAccountText = (TextView) findViewById(R.id.text_other_account);

        // The controller compares each drawn pattern with this stored string and reports its
        // verdict only through the callbacks below.
        String gesturePwd = (String) SharePrefHelper.get(GestureVerifyActivity.this,
                "Gesture_Password", "");
        gestureView = new GestureLockController(this, true, gesturePwd,
                new GestureCallbacks.GestureCallback() {

                    @Override
                    public void onFinished(String pwd) {
                    }

                    @Override
                    public void onMatched() {

                        gestureView.showErrorFor(0L);
                        // Success writes 4 back, the same count onCreate uses when "isSigital" is
                        // unset, so the next visit starts with a full set of attempts.
                        SharePrefHelper.put(GestureVerifyActivity.this,
                                "isSigital", 4);
                        SharePrefHelper.put(GestureVerifyActivity.this,
                                "isCloseGesture", false);
                        Toast.makeText(GestureVerifyActivity.this, "密码正确",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onMismatched() {

                        // The tip shows remainingAttempts before it is lowered. From a fresh 4,
                        // the wrong tries read 4, 3, 2, 1, 0, and the fifth stores -1 and triggers
                        // the lockout below.
                        gestureView.showErrorFor(1000L);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(Html
                                .fromHtml("<font color='#ff4343 '>手势密码错误，还可输入"
                                        + remainingAttempts + "次</font>"));
                        Animation shakeAnimation = AnimationUtils
                                .loadAnimation(GestureVerifyActivity.this,
                                        R.anim.shake);
                        tipText.startAnimation(shakeAnimation);
                        remainingAttempts--;
                        // Stored right after lowering, so leaving the screen mid-way keeps the
                        // reduced count.
                        SharePrefHelper.put(GestureVerifyActivity.this,
                                "isSigital", remainingAttempts);
                        // out of attempts: clear the stored login and go back to login
                        if (remainingAttempts < 0) {
                            // Lockout wipes the saved username and password, flags
                            // "log_in_to_register" and drops the in-memory user, but unlike the
                            // two link paths in onClick it does not touch "isGestureUnlockState".
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "username", "");
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "password", "");
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "log_in_to_register", true);
                            app.userInfo = null;
                            Intent intent = new Intent(
                                    GestureVerifyActivity.this,
                                    LoginRegisterActivity.class);
                            // Each exit to the login screen puts a different value under this key:
                            // "password" here, "Password_sign_gesture" for a forgotten gesture and
                            // "Password_sign_gestures" for another account.
                            intent.putExtra("Password_sign_gesture", "password");
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onTooShort() {

                        // Too few points does not use up an attempt; only onMismatched changes
                        // remainingAttempts.
                        gestureView.showErrorFor(1000L);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(Html
                                .fromHtml("<font color='#ff4343'>最少链接4个点, 请重新输入</font>"));
                        Animation shakeAnimation = AnimationUtils
                                .loadAnimation(GestureVerifyActivity.this,
                                        R.anim.shake);
                        tipText.startAnimation(shakeAnimation);
                    }
                });
        // Needs gestureContainer, so it must stay after that view is looked up.
        gestureView.setParentView(gestureContainer);
    }

    /**
     * Only these three text views take clicks, and all of them land in onClick.
     */
    private void bindListeners() {

        cancelText.setOnClickListener(this);
        forgetGestureText.setOnClickListener(this);
        otherAccountText.setOnClickListener(this);
    }

    private long lastTime = 0;

    @Override
    public void onClick(View v) {

        // Branches on view id; a view registered in bindListeners without a branch here does
        // nothing.
        int viewId = v.getId();
        if (viewId == R.id.text_cancel) {
            finish();
        } else if (viewId == R.id.text_forget_gesture) {
            // Nothing is cleared until the user confirms; the negative button only dismisses the
            // dialog.
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage("忘记手势密码，需重新登录");
            app.dialogBuilder.setPositiveButton("重新登录",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            // On confirm this turns gesture unlock off, wipes the saved login,
                            // drops the in-memory user and opens the login screen.
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "isGestureUnlockState", false);
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "username", "");
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "password", "");
                            SharePrefHelper.put(GestureVerifyActivity.this,
                                    "log_in_to_register", true);
                            app.userInfo = null;
                            Intent intent = new Intent(
                                    GestureVerifyActivity.this,
                                    LoginRegisterActivity.class);
                            intent.putExtra(
                                    "Password_sign_gesture", "Password_sign_gesture");
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }
                    });
            app.dialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                        }
                    });
            app.dialogBuilder.create().show();

        } else if (viewId == R.id.text_other_account) {
            // Same clearing as the forget path, but with no confirmation dialog and an extra
            // "other" flag on the intent.
            SharePrefHelper.put(GestureVerifyActivity.this,
                    "isGestureUnlockState", false);
            SharePrefHelper.put(GestureVerifyActivity.this, "username", "");
            SharePrefHelper.put(GestureVerifyActivity.this, "password", "");
            SharePrefHelper.put(GestureVerifyActivity.this, "log_in_to_register",
                    true);
            app.userInfo = null;
            Intent intent = new Intent(GestureVerifyActivity.this,
                    LoginRegisterActivity.class);
            intent.putExtra("other", "other");
            intent.putExtra(
                    "Password_sign_gesture", "Password_sign_gestures");
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_gesture_verify);
        readIntentExtras();
        // Unset means a full set of 4; a stored count, 0 included, is kept, so restarting the
        // screen gives no fresh attempts.
        remainingAttempts = (Integer) SharePrefHelper.get(GestureVerifyActivity.this,
                "isSigital", 4);
        // initViews must run before bindListeners, which uses the text views it finds.
        initViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // the back key is swallowed on this screen
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
        } else {
            // Keys other than back keep the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
