/*
 * First sign-up screen: it takes a mobile number, checks it with InterestCalculator.isValidPhone
 * and posts it to the step1 endpoint. When the reply's result code is "1", it moves on to
 * RegisteredDetailActivity. A text watcher attaches the next button's click listener and shows the
 * clear icon only while the field has text. The number is stored in the phone field at click time
 * and read again in onSuccess, so the extra passed on is the last one submitted.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RegisteredTwoData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

/**
 * 注册界面
 *
 */
public class RegistrationInterfaceActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,RequestSender.ResponseListener {

    private EditText mEtPhoneInputuser;// 输入手机号
    private ImageView mImagePhoneInputuser;//手机号清除按钮
    private Button mBtnSmsVerification;//下一步
    /**
     * When false, the next button only asks the user to read the service agreement; it starts
     * true.
     */
    private boolean agreementRead = true;
    private String phone;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_phone);
        start();
        getBack();
        setBarTitle(R.string.register);
    }

    /**
     * 校验手机号并请求注册第一步
     */
    private void onNextClicked() {
    	// An invalid number gets a prompt, and no request is sent.
    	if(agreementRead){
			phone = mEtPhoneInputuser.getText().toString();
			if(InterestCalculator.isValidPhone(phone)){//手机号码检测
				sendSmsCode(phone);
			}else{
	    		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
	            app.dialogBuilder.setTitle(R.string.prompt); 
	    		app.dialogBuilder.setMessage("输入有误，请从新输入");
	            app.dialogBuilder.setPositiveButton(R.string.confirm, null);
	            app.dialogBuilder.create().show();
			}
    	}else {
    		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt); 
    		app.dialogBuilder.setMessage("请观看服务协议");
            app.dialogBuilder.setPositiveButton(R.string.confirm, null);
            app.dialogBuilder.create().show();
		}
    }

    /**
     * @see RegistrationInterfaceActivity#onNextClicked()
     * 用来判断手机号码是否已经注册过
     */
    public void sendSmsCode(String phone){
        // This is the only request the screen makes, so onSuccess treats every reply as the step1
        // answer without checking the URL.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        httpRequest.post("https://api.samplelender.example/hpmobile/v1/regedit/step1", params, RegistrationInterfaceActivity.this);
    }

    @Override
    public void findViewById() {
    	mImagePhoneInputuser = (ImageView) findViewById(R.id.image_phone_inputuser);
        mEtPhoneInputuser = (EditText) findViewById(R.id.et_phone_inputUser);
        mBtnSmsVerification = (Button) findViewById(R.id.but_sms_verification);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        // 判断手机号码验证按钮
    	mImagePhoneInputuser.setOnClickListener(this);
    	// Routes the shared httpRequest's replies to this activity's onSuccess and onError.
    	httpRequest.setListener(this);
    	mEtPhoneInputuser.setOnFocusChangeListener(this);
		mEtPhoneInputuser.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {
                // Empty field: default background, clear icon hidden and the button's listener
                // removed, so taps do nothing. Any text enables the button, valid number or not;
                // validity is checked only on click.
                if (s.toString().equals("")) {
					mBtnSmsVerification.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sign_shape_default));
					if (!mEtPhoneInputuser.hasFocus()) {
					}
					mImagePhoneInputuser.setVisibility(View.GONE);
					mBtnSmsVerification.setOnClickListener(null);
				} else {
					mBtnSmsVerification.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_selector));
					mImagePhoneInputuser.setVisibility(View.VISIBLE);
					mBtnSmsVerification.setOnClickListener(RegistrationInterfaceActivity.this);
				}
            }
        });
    }
    
    @Override
    public void setTitleBar() {
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_phone_inputuser:
            	// Setting empty text fires the watcher, which hides the icon and disables the next
            	// button.
            	mEtPhoneInputuser.setText("");
            	break;
            case R.id.but_sms_verification:
                onNextClicked();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
        case R.id.et_phone_inputUser:
			// The clear icon shows on focus only if there is text, and on losing focus it is
			// hidden only when the field is empty.
			if (hasFocus) {
				if (mEtPhoneInputuser.getText().toString().equals("")) {
					mImagePhoneInputuser.setVisibility(View.GONE);
				} else {
					mImagePhoneInputuser.setVisibility(View.VISIBLE);
				}
			} else {
				if (mEtPhoneInputuser.getText().toString().equals("")) {
					mImagePhoneInputuser.setVisibility(View.GONE);
				}
			}
        	break;
        }
    }


	@Override
	public void onError(String url, String ex) {
		// Failures are only logged, and the user sees no message.
		DebugLog.debug(ex);
	}
	
    /**
     * 网络连接成功的回调
     *
     * @param sourceUrl 请求的URL 
     * @param result 网络返回的数据
     */
    @Override
    public void onSuccess(String sourceUrl, String result) {
    	Gson gson = new Gson();
    	RegisteredTwoData  registeredTwoData = gson.fromJson(result, RegisteredTwoData.class);
		// Result code "1" opens the detail screen with the stored phone and the result code. Any
		// other code shows the server's message in a dialog.
		if (registeredTwoData.getResultCode().equals("1")) {
			// 界面跳转：当前页面，跳转到【注册详情页】
			Intent intent = new Intent(RegistrationInterfaceActivity.this, RegisteredDetailActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("mRegisteredTwoData", registeredTwoData.getResultCode());
			startActivity(intent);
		} else {
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt); 
			app.dialogBuilder.setMessage(registeredTwoData.getMsg());
	        app.dialogBuilder.setPositiveButton(R.string.confirm, null);
            app.dialogBuilder.create().show();
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
    }

}
