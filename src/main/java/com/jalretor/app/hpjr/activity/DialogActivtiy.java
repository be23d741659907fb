/*
 * Asks for the login password before a gesture-lock setting changes, shown as a dialog that
 * neither Back nor an outside touch can close. The caller must pass the "gesture_e" extra. Whether
 * it is "sw" decides which way the personal-centre switch is reset on cancel, and which mode
 * GestureEditActivity is given on success. The typed password is checked by comparing its MD5 with
 * the value stored in shared preferences under "password".
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.SharePrefHelper;

public class DialogActivtiy extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView titlePhoneView;
    private EditText editText;
    private Button cancel;
    private Button confirm;
    private String gestureSource;

    @Override
    public void findViewById() {
        titleView = (TextView) findViewById(R.id.title_s);
        titlePhoneView = (TextView) findViewById(R.id.title_s_phone);
        editText = (EditText) findViewById(R.id.et_s);
        cancel = (Button) findViewById(R.id.cancel_btn_s);
        confirm = (Button) findViewById(R.id.confirm_btn_s);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        setFinishOnTouchOutside(false);
        start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so only the two buttons can close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        gestureSource = intent.getStringExtra("gesture_e");
        titlePhoneView.setText(app.userInfo.getAccount().getMobile());
    }

    @Override
    public void setListener() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn_s:
                // Cancel sets the switch in PersonalCenterActivity unchecked when the source is
                // "sw", and checked for any other source.
                if (gestureSource.equals("sw")) {
                    PersonalCenterActivity.instance.mCustomSwitch.setChecked(false);
                } else {
                    PersonalCenterActivity.instance.mCustomSwitch.setChecked(true);
                }
                finish();
                break;
            case R.id.confirm_btn_s:
                // The input is trimmed, so whitespace alone counts as empty; the stored value
                // defaults to an empty string when none is saved.
                String enteredPassword = editText.getText().toString().trim();
                String password = (String) SharePrefHelper.get(this, "password", "");
                if (enteredPassword.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed text is hashed with Md5Util before comparing, so a match requires
                    // the stored value to be that same digest.
                    if (Md5Util.md5(enteredPassword).equals(password)) {
                        if (gestureSource.equals("sw")) {
                            Intent intent = new Intent(this, GestureEditActivity.class);
                            intent.putExtra("ones", "one");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, GestureEditActivity.class);
                            intent.putExtra("ones", "two");
                            startActivity(intent);
                        }
                        // The dialog closes only after a match; a wrong password keeps it open and
                        // shows a toast.
                        finish();
                    } else {
                        Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
