/*
 * Shows the signed-in user's account screen with the phone number, real-name and bank-card status,
 * a gesture-unlock switch and a sign-out button. onCreate hands off to the base class's start(),
 * and the overridden findViewById, initData and setListener hooks bind the views, load the phone
 * number and wire the listeners. onResume then refreshes the verification texts and re-syncs the
 * switch from the stored "isSwitch" flag each time the screen returns. The switch state is kept in
 * shared preferences, and gestureDisabledBefore records whether the switch was off so that turning
 * it on opens the gesture setup dialog. Signing out clears the stored credentials and flags before
 * returning to the login screen.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.CustomSwitch;
import com.jalretor.app.hpjr.widget.DialogFactory;

/*
 *个人中心界面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, CustomSwitch.SwitchCheckedListener{

    /**
     * Both static fields are set to the most recently created instance in onCreate, and onResume
     * reaches the divider view through instance.
     */
    public static PersonalCenterActivity mPersonalCenterActivity;
    public static PersonalCenterActivity instance = null;

    private ImageView headBackButton;
    private RelativeLayout gesturesSwitchLayout;
    private LinearLayout switchContainer;
    /**个人中心布局*/
    private RelativeLayout personalCentersLayout;
    /**手机号码*/
    private TextView phoneNumberText;
    /**实名认证*/
    private TextView realNameText;
    /**绑定银行卡*/
    private TextView bankCardText;
    /**修改登录密码*/
    private TextView modifyText;
    /**退出按钮*/
    private Button signOutButton;

    /**
     * Mirrors the "log_in_to_register" preference, which defaults to true. While it is true,
     * signOut sends the user to the login screen instead of asking to log out.
     */
    private boolean isLoginToRegister;

    public CustomSwitch mCustomSwitch = null;
    public RelativeLayout rlGestureUnlockSettings;
    public View view_gesture_unlock_settings;
    private boolean gestureSwitchOn;
    /**
     * This is true when the switch was last seen off, either at resume or after the user turned it
     * off. When the switch is then turned on, onCheckedChanged opens the gesture setup dialog.
     * onResume sets it back to false if the stored switch is on.
     */
    private boolean gestureDisabledBefore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_center_layout);

        instance = this;
        mPersonalCenterActivity = this;

        start();
    }

    @Override
    public void findViewById() {
        headBackButton = (ImageView) findViewById(R.id.iv_head_back_button);
        gesturesSwitchLayout = (RelativeLayout) findViewById(R.id.rl_gestures_switch);
        switchContainer = (LinearLayout) findViewById(R.id.ll_setting_switch);
        // The switch is built in code and added to the container rather than inflated from the
        // layout, so setListener and onResume, which both use mCustomSwitch, depend on this method
        // having run first.
        mCustomSwitch = new CustomSwitch(this);
        switchContainer.addView(mCustomSwitch);
        rlGestureUnlockSettings = (RelativeLayout) findViewById(R.id.rl_gesture_unlock_settings);
        view_gesture_unlock_settings = findViewById(R.id.view_gesture_unlock_settings);
        personalCentersLayout = (RelativeLayout) findViewById(R.id.rl_personal_centers);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_numbers);
        realNameText = (TextView) findViewById(R.id.tv_real_name);
        bankCardText = (TextView) findViewById(R.id.tv_bank_card);
        modifyText = (TextView) findViewById(R.id.tv_modify);
        signOutButton = (Button) findViewById(R.id.button_sign_out);
    }

    @Override
    public void initData() {

        if (app.userInfo != null) {
            // Only the mobile number is filled here. When no user is loaded, the text keeps its
            // layout default.
            phoneNumberText.setText(app.userInfo.getAccount().getMobile());
        }

        // If the key has never been written, the default of true is used, and this screen then
        // treats the user as not logged in.
        isLoginToRegister = (Boolean) SharePrefHelper.get(this, "log_in_to_register", true);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Turning the switch on writes three flags together: "isSwitch" and "isGestureUnlockState"
        // become true, and "isHomeFH" becomes false.
        if (checked) {
            SharePrefHelper.put(this, "isSwitch", checked);
            SharePrefHelper.put(this, "isGestureUnlockState", true);
            SharePrefHelper.put(this, "isHomeFH", false);
            // Example: onResume found "isSwitch" false, so gestureDisabledBefore is true. Checking
            // the switch then starts DialogActivtiy with gesture_e "sw".
            if (gestureDisabledBefore) {
                Intent intent = new Intent(this, DialogActivtiy.class);
                intent.putExtra("gesture_e", "sw");
                startActivity(intent);
            }
        } else {
            // Turning the switch off hides the settings row and its divider. They are shown again
            // only by onResume, and only when the stored "isSwitch" is true.
            gestureDisabledBefore = true;
            rlGestureUnlockSettings.setVisibility(View.GONE);
            view_gesture_unlock_settings.setVisibility(View.GONE);
            SharePrefHelper.put(this, "isSwitch", checked);
            SharePrefHelper.put(this, "isGestureUnlockState", false);
        }


    }

    @Override
    public void setListener() {
        headBackButton.setOnClickListener(this);
        gesturesSwitchLayout.setOnClickListener(this);
        rlGestureUnlockSettings.setOnClickListener(this);
        // The activity is the switch's listener, so every toggle reaches onCheckedChanged.
        mCustomSwitch.setOnCheckedChangeListener(this);
        personalCentersLayout.setOnClickListener(this);
        signOutButton.setOnClickListener(this);

    }

    /**
     * 判断用户是否已经登陆
     *
     */
    public void signOut() {

        // The flag is re-read here instead of using the copy loaded in initData, because the
        // stored value may have changed since then, for example through this dialog's cancel
        // button.
        isLoginToRegister = (Boolean) SharePrefHelper.get(this, "log_in_to_register", true);
        if (isLoginToRegister) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else {
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);

            app.dialogBuilder.setTitle(R.string.prompt);

            app.dialogBuilder.setMessage(R.string.exit_app);

            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The switch, credentials and gesture state are cleared before the login flag
                    // is set back to true, so a later read finds the user fully logged out.
                    SharePrefHelper.put(PersonalCenterActivity.this, "isSwitch", false);

                    SharePrefHelper.put(PersonalCenterActivity.this, "username", "");
                    SharePrefHelper.put(PersonalCenterActivity.this, "password", "");
                    SharePrefHelper.put(PersonalCenterActivity.this, "isGestureUnlockState", false);

                    SharePrefHelper.put(PersonalCenterActivity.this, "log_in_to_register", true);


                    // With userInfo null, this activity's onResume shows the unverified texts
                    // again.
                    app.userInfo = null;
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginRegisterActivity.class);
                    intent.putExtra("fragment_me", "isFlag");
                    startActivity(intent);
                    finish();
                    // This screen and the activity held in MainActivity.instance are both
                    // finished, so neither stays behind the login screen.
                    MainActivity.instance.finish();
                }
            });
            app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancelling writes false explicitly, which keeps the user counted as logged
                    // in for the next signOut call.
                    SharePrefHelper.put(PersonalCenterActivity.this, "log_in_to_register", false);
                }
            });
            app.dialogBuilder.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_back_button:
                finish();
                break;
            // This case and the bank-card case can only fire when onResume has registered the
            // texts as clickable, which happens only for users who are not verified. Both cases
            // open VerifiedActivity.
            case R.id.tv_real_name:
                // 实名认证
                startActivity(new Intent(PersonalCenterActivity.this, VerifiedActivity.class));
                break;
            case R.id.tv_bank_card:
                // 绑定银行卡
                startActivity(new Intent(PersonalCenterActivity.this, VerifiedActivity.class));
                break;
            case R.id.rl_personal_centers:
                // 修改登录密码
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.button_sign_out:
                signOut();
                break;
            case R.id.rl_gestures_switch:
                // Tapping the row flips the switch and stores the new state. For example, if the
                // switch is checked, it becomes unchecked and "isSwitch" is set to false.
                if (mCustomSwitch.isChecked()) {
                    mCustomSwitch.setChecked(mCustomSwitch.isChecked() ? false : true);
                    SharePrefHelper.put(this, "isSwitch", false);
                } else {
                    mCustomSwitch.setChecked(mCustomSwitch.isChecked() ? false : true);
                    SharePrefHelper.put(this, "isSwitch", true);
                }
                break;
            case R.id.rl_gesture_unlock_settings:
                // 手势解锁设置
                Intent intent = new Intent(this, DialogActivtiy.class);
                intent.putExtra("gesture_e", "rl_gesture_unlock_settings");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user counts as verified when userInfo exists and the account name is non-empty. For
        // example, a name "A" with ID "B" is shown as "A(B)", and both texts stop responding to
        // taps.
        if (app.userInfo != null && !app.userInfo.getAccount().getName().equals("")) {
            // 实名认证
            realNameText.setText(app.userInfo.getAccount().getName() + "(" + app.userInfo.getAccount().getIdCard() + ")");
            bankCardText.setText(app.userInfo.getAccount().getBankCard());
            realNameText.setOnClickListener(null);
            bankCardText.setOnClickListener(null);
            // "ARE_VERIFIED" holds the account name when the user is verified. Otherwise it holds
            // the stored username, which is "" if none is saved.
            SharePrefHelper.put(this, "ARE_VERIFIED", app.userInfo.getAccount().getName());
        } else {
            // 实名认证
            realNameText.setText("去实名");
            bankCardText.setText("去绑定");
            realNameText.setOnClickListener(this);
            bankCardText.setOnClickListener(this);
            SharePrefHelper.put(this, "ARE_VERIFIED", (String) SharePrefHelper.get(this, "username", ""));
        }

        // The switch is re-synced from preferences on every resume, so a change made on another
        // screen shows here.
        gestureSwitchOn = (Boolean) SharePrefHelper.get(this, "isSwitch", false);
        mCustomSwitch.setChecked(gestureSwitchOn);
        if (gestureSwitchOn) {
            gestureDisabledBefore = false;
            rlGestureUnlockSettings.setVisibility(View.VISIBLE);
            instance.view_gesture_unlock_settings.setVisibility(View.VISIBLE);
        } else {
            gestureDisabledBefore = true;
        }

        // "isSetup_is_complete" is reset to false on every resume.
        SharePrefHelper.put(this, "isSetup_is_complete", false);


    }

}
