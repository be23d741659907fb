/*
 * Drives a sign-in screen where two text inputs gate the sign button, and a click posts the mobile
 * number and an MD5 hash of the password to the login endpoint. The sign button's click listener
 * also works as a lock. It is removed when a request starts or an input is emptied, and it is
 * reattached by onError, by the success path, by the failure dialog, or by the text watchers once
 * both inputs hold text. Intent extras read in initData are written to shared preferences.
 * onSuccess later reads them to choose between the gesture editor, a protocol page and
 * MainActivity.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

/**
 * Acts as its own click, focus and HTTP response listener, so onClick, onFocusChange, onSuccess
 * and onError all work on the same view fields below.
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        RequestSender.ResponseListener {

    private Button signButton;
    /**
     * Taken from the "link" extra. When it is non-null, a successful login opens ProtocolActivity
     * with this value plus the account's link parameter, instead of MainActivity.
     */
    private String link;

    /**
     * Link parameter read from the login response's account and appended to link; assigned only in
     * onSuccess.
     */
    private String responseLink;

    private EditText userInput;
    private EditText pwdInput;

    //上下文实例
    private Context activityContext;

    /**
     * Toggled by the eye icon; false means the password input is masked.
     */
    private boolean passwordVisible = false;
    /**
     * Set to true once the user field receives text; the password watcher arms the sign button
     * only after that.
     */
    private boolean userTyped = false;
    /**
     * Value of the "Password_sign_gesture" extra. The values "password" and
     * "Password_sign_gesture" each trigger different preference writes in initData.
     */
    private String gestureFlag = null;
    /**
     * Value of the "other" extra; the value "other" resets the gesture-related preferences in
     * initData.
     */
    private String otherFlag = null;

    private ImageView eyeIcon;
    private TextView registerText;
    private ImageView logoImage;
    private TextView forgetPasswordText;
    private ImageView pwdClearIcon;
    private ImageView userClearIcon;
    /**
     * Equals "isFlag" when MainActivity's me tab opened this screen. Both the header back button
     * and the Back key then start MainActivity again.
     */
    private String meFragmentFlag;

    //打开忘记密码界面
    private void openForgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    //打开注册界面
    private void openRegister() {
        startRegistrationActivity();
    }

    //启动注册界面
    private void startRegistrationActivity() {
        Intent intent = new Intent(this, RegistrationInterfaceActivity.class);
        startActivity(intent);
    }

    //点击登录
    private void onLoginClicked() {
        requestLogin();
    }

    /**
     * Shows the server or network error and reattaches the sign listener, which onClick removed
     * before sending, so the user can retry.
     */
    @Override
    public void onError(String url, String strResult) {
        DebugLog.debug(strResult + "........" + url);
        Toast.makeText(this, strResult, Toast.LENGTH_SHORT).show();
        signButton.setOnClickListener(this);
    }

    /**
     * Parses the response into the shared app.userInfo. A result code of "1" counts as success;
     * any other code shows the server message in a dialog.
     */
    @Override
    public void onSuccess(String url, String strResult) {
        DebugLog.debug("登入==" + strResult);
        Gson gson = new Gson();
        app.userInfo = gson.fromJson(strResult, RegisteredData.class);
        if (app.userInfo.getResultCode().equals("1")) {
            signButton.setOnClickListener(this);
            // Stores the typed mobile and the MD5 of the typed password. MainActivity later posts
            // these stored values unchanged in requestSavedLogin and onResume, so they must
            // already be hashed here.
            SharePrefHelper.put(LoginRegisterActivity.this, "isCloseGesture", false);
            SharePrefHelper.put(LoginRegisterActivity.this, "isSigital", 4);
            SharePrefHelper.put(LoginRegisterActivity.this, "username", userInput.getText().toString());
            SharePrefHelper.put(LoginRegisterActivity.this, "password", Md5Util.md5(pwdInput.getText().toString()));
            SharePrefHelper.put(LoginRegisterActivity.this, "log_in_to_register", false);

            // A non-null link sends the user to a page whose address is link followed by the
            // account's linkParam, rather than to the main screen.
            if (link != null) {
                if (app.userInfo != null) {
                    responseLink = app.userInfo.getAccount().getLinkParam();
                } else {
                    responseLink = "";
                }
                Intent protocolIntent = new Intent(LoginRegisterActivity.this, ProtocolActivity.class);
                protocolIntent.putExtra("isWhereOver", "activity_center");
                protocolIntent.putExtra("imageUrls", link + responseLink);
                context.startActivity(protocolIntent);

            } else {
                // The gesture editor opens only when initData earlier stored
                // "Password_sign_gesture" under the key of that name and set boo_forget_password
                // to true. Both are cleared before it opens, so the next login takes the
                // main-screen route.
                boolean flag = (Boolean) SharePrefHelper.get(LoginRegisterActivity.this, "boo_forget_password", false);
                String select = (String) SharePrefHelper.get(LoginRegisterActivity.this, "Password_sign_gesture", "");
                if (select != null && select.equals("Password_sign_gesture") && flag) {
                    SharePrefHelper.put(LoginRegisterActivity.this, "boo_forget_password", false);
                    SharePrefHelper.put(LoginRegisterActivity.this, "Password_sign_gesture", "");
                    Intent intent = new Intent(this, GestureEditActivity.class);
                    intent.putExtra("Back_where", "Back_where");
                    startActivity(intent);
                } else if (select != null && select.equals("password")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    SharePrefHelper.put(LoginRegisterActivity.this, "isCloseGesture", false);
                }

            }
            // Reached on every successful route, so the login screen is closed and Back does not
            // return to it.
            finish();
        } else {
            // On this failure path the sign button stays inert until the dialog's confirm button
            // reattaches the listener.
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            // The message is read before the next line nulls app.userInfo, so these two steps
            // cannot swap.
            app.dialogBuilder.setMessage(app.userInfo.getMsg().toString());
            app.userInfo = null;
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    signButton.setOnClickListener(LoginRegisterActivity.this);
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        }
    }

    //进行登入请求
    public void requestLogin() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", userInput.getText().toString());
        // The hash of the password is posted; the reply arrives in onSuccess or onError through
        // the listener registered in setListener.
        params.addBodyParameter("passwd", Md5Util.md5(pwdInput.getText().toString()));
        httpRequest.post("https://api.finapp.example/mobile/v1/login", params, this);
    }

    @Override
    public void findViewById() {
        logoImage = (ImageView) findViewById(R.id.img_image);
        eyeIcon = (ImageView) findViewById(R.id.image_sign_in_eye);
        pwdClearIcon = (ImageView) findViewById(R.id.image_pwd);
        userClearIcon = (ImageView) findViewById(R.id.image_user);
        signButton = (Button) findViewById(R.id.but_sign);
        registerText = (TextView) findViewById(R.id.but_register);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        userInput = (EditText) findViewById(R.id.inputUser);
        pwdInput = (EditText) findViewById(R.id.inputPwd);
    }

    @Override
    public void setTitleBar() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        meFragmentFlag = intent.getStringExtra("fragment_me");
        gestureFlag = intent.getStringExtra("Password_sign_gesture");
        // The value "password" sets isSigital to 4 and isSwitch to true; any other value, or no
        // extra at all, sets isSwitch to false.
        if (gestureFlag != null && gestureFlag.equals("password")) {
            SharePrefHelper.put(LoginRegisterActivity.this, "isSigital", 4);
            SharePrefHelper.put(LoginRegisterActivity.this, "isSwitch", true);
        } else {
            SharePrefHelper.put(LoginRegisterActivity.this, "isSwitch", false);
        }
        // Persists the gesture request across the network round trip so onSuccess can open the
        // gesture editor afterwards.
        if (gestureFlag != null && gestureFlag.equals("Password_sign_gesture")) {
            SharePrefHelper.put(LoginRegisterActivity.this, "boo_forget_password", true);
            SharePrefHelper.put(LoginRegisterActivity.this, "Password_sign_gesture", gestureFlag);
        }
        otherFlag = intent.getStringExtra("other");
        // Clearing isAstudio means MainActivity's next onCreate with a stored username skips
        // gesture verification and sets isAstudio back to true.
        if (otherFlag != null && otherFlag.equals("other")) {
            SharePrefHelper.put(LoginRegisterActivity.this, "isCloseGesture", false);
            SharePrefHelper.put(LoginRegisterActivity.this, "isSwitch", false);
            SharePrefHelper.put(LoginRegisterActivity.this, "isAstudio", false);
        }
        // When the screen comes from the me tab, MainActivity has already finished, so the header
        // back button starts a new one; every other caller gets getBack().
        if (meFragmentFlag != null && meFragmentFlag.equals("isFlag")) {
            findViewById(R.id.iv_head_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginRegisterActivity.this, MainActivity.class);
                    LoginRegisterActivity.this.startActivity(intent);
                    LoginRegisterActivity.this.finish();
                }
            });
        } else {
            getBack();
        }
        setBarTitle(R.string.sign);
    }

    //事件监听
    @Override
    public void setListener() {
        eyeIcon.setOnClickListener(this);
        pwdClearIcon.setOnClickListener(this);
        userClearIcon.setOnClickListener(this);
        // Routes login responses to this activity's onSuccess and onError.
        httpRequest.setListener(LoginRegisterActivity.this);
        registerText.setOnClickListener(this);

        forgetPasswordText.setOnClickListener(this);
        userInput.setOnFocusChangeListener(this);
        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty user field hides its clear icon and detaches the sign listener, so an
                // empty mobile cannot be submitted.
                if (editable.toString().equals("")) {
                    signButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                    if (!userInput.hasFocus()) {
                    }
                    userClearIcon.setVisibility(View.GONE);
                    signButton.setOnClickListener(null);
                } else {
                    userClearIcon.setVisibility(View.VISIBLE);
                    userTyped = true;
                    // The sign button is armed from this watcher only when the password field also
                    // holds text.
                    if (!pwdInput.getText().toString().equals("")) {
                        signButton.setOnClickListener(LoginRegisterActivity.this);
                    }
                }
            }
        });
        pwdInput.setOnFocusChangeListener(this);
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty password field hides its clear icon and detaches the sign listener,
                // mirroring the user-field watcher.
                if (editable.toString().equals("")) {
                    signButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                    if (!pwdInput.hasFocus()) {
                    }
                    pwdClearIcon.setVisibility(View.GONE);
                    signButton.setOnClickListener(null);
                } else {
                    // A non-empty password arms the sign button only once userTyped is true.
                    if (userTyped) {
                        signButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                        signButton.setOnClickListener(LoginRegisterActivity.this);
                    }
                    pwdClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_sign_in_eye: {
                // Masked mode uses the text class with the password variation, and shown mode uses
                // the visible-password variation. In both cases the caret is placed at the end of
                // the text after the type change.
                if (passwordVisible) {
                    eyeIcon.setImageResource(R.drawable.eyes_close);
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Selection.setSelection(pwdInput.getText(), pwdInput.getText().length());
                    passwordVisible = !passwordVisible;


                } else {
                    eyeIcon.setImageResource(R.drawable.eyes_open);
                    pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Selection.setSelection(pwdInput.getText(), pwdInput.getText().length());
                    passwordVisible = !passwordVisible;

                }
            }
            break;
            case R.id.image_user: {
                // Emptying the field fires its watcher, which hides this icon and detaches the
                // sign listener.
                userInput.setText("");
            }
            break;
            case R.id.image_pwd: {
                pwdInput.setText("");

            }
            break;
            case R.id.but_register: {
                openRegister();
            }
            break;

            case R.id.but_sign: {
                // Detaching before the request blocks repeated taps during the round trip.
                // onError, onSuccess or the failure dialog attaches it again.
                signButton.setOnClickListener(null);
                onLoginClicked();
            }
            break;
            case R.id.tv_forget_password: {
                openForgetPassword();
            }
            break;
            default:
                break;
        }
    }

    //创建界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflates the layout that holds every id looked up in findViewById.
        setContentView(R.layout.login_register_layout);

        activityContext = this;
        start();
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Gaining focus shows the clear icon only if the field has text. Losing focus only ever
        // hides it for an empty field, so a filled field keeps its icon.
        switch (view.getId()) {
            case R.id.inputUser: {
                if (isFocused) {
                    if (userInput.getText().toString().equals("")) {
                        userClearIcon.setVisibility(View.GONE);
                    } else {
                        userClearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (userInput.getText().toString().equals("")) {
                        userClearIcon.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case R.id.inputPwd: {
                if (isFocused) {
                    if (pwdInput.getText().toString().equals("")) {
                        pwdClearIcon.setVisibility(View.GONE);
                    } else {
                        pwdClearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pwdInput.getText().toString().equals("")) {
                        pwdClearIcon.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When opened from the me tab, the first Back press (repeat count 0) starts MainActivity
        // and finishes this screen. Returning without calling super skips the default back
        // handling; held-key repeats fall through to super.
        if (meFragmentFlag != null && meFragmentFlag.equals("isFlag")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Intent intent = new Intent(LoginRegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes sign_flag as false on every resume.
        SharePrefHelper.put(LoginRegisterActivity.this, "sign_flag", false);
    }
}
