/*
 * Second sign-up step. The user enters the code sent to the phone number from the launching
 * Intent, sets and repeats a password, names a referrer and accepts the terms, and the screen then
 * posts the registration. Text watchers on the four inputs attach the complete button's click
 * listener only once all of them hold text, and detach it when one is cleared. On submit, a
 * referrer that passes the phone check is first looked up at step1, and onSuccess routes each
 * reply by URL to step3, a toast or the final result. A partial wake lock is held between onResume
 * and onPause, and a 120-second countdown throttles the code button.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.ApiResult;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.model.RegisteredTwoData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

public class RegisteredDetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener,CompoundButton.OnCheckedChangeListener,RequestSender.ResponseListener {

    private CheckBox mCb;
    private TextView mTvVoice,mTvProtocol;
    private Button mBtnGetPwd,mButCompletedRegistration;
    private EditText mEtPhoneInputCodes,mEdInputPassword,mEdAgainInputPassword,mEtRecommend;
    private ImageView mImageAgainInputPasswordEye,mImageInputPasswordEye,
            mImageAgainInputPassword,mImageInputPassword;
    /**
     * Mirrors the terms checkbox; the complete button refuses to submit while this is false.
     */
    private boolean agreementChecked = false;
    private boolean isAgreement = false;
    /**
     * Set by the text watchers in setListener: isCodes for the code field, isPwd for the password
     * and isConfirm for the repeated password. The referrer watcher enables submit only when all
     * three are true.
     */
    private boolean isCodes = false;
    private boolean isPwd = false;
    private boolean isAgainPwd = false;
    private boolean isConfirm = false;
    private boolean passwordVisible = false,againPasswordVisible = false;
    /**
     * Mobile number from the launching Intent's "phone" extra. It is sent with both the code
     * request and the step3 registration.
     */
    private String phone = null;
    private String mRegisteredTwoData = null;
    private String loginName = null;
    private String nPassword = null;
    private String tuijianren = null;
    private String yzm = null;
    /**
     * Created in initData, started by the get-code button and cancelled in onDestroy.
     */
    private SmsCountDownTimer mCountDownTimer;
    private RegisteredTwoData registered;
    /**
     * Created in onCreate; onResume acquires it and onPause releases it, so it is held only while
     * the screen is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before start(), because the view lookups in findViewById need it to be
        // in place.
        setContentView(R.layout.registered_phone_detail);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");//权限是android.permission.WAKE_LOCK  
        start();
        getBack();
        setBarTitle(R.string.register);
    }
	//请求二
	private void requestVerificationCode(String type) {
		// Posts the phone and delivery type to step2, and onSuccess only shows the reply's message
		// as a toast. The get-code button sends type "1"; the voice link sends "2".
		RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type",type);
        httpRequest.post("https://api.samplelender.example/hpmobile/v1/regedit/step2", params, RegisteredDetailActivity.this);
	}
	// 进入用户服务协议callback
    private void openProtocol() {
        // Opens ProtocolActivity on the bundled agreement page, passed through the "isWhereOver"
        // and "turnOnURL" extras.
        Intent intent = new Intent(RegisteredDetailActivity.this,ProtocolActivity.class);
        intent.putExtra("isWhereOver", "Protocol");
        intent.putExtra("turnOnURL", "file:///android_asset/agreement.html");
        startActivity(intent);
    }
    // 字符串改变颜色 
    private SpannableString getClickableSpan(){
    	SpannableString spanableInfo = null;
    	// Each link gets its own listener: the terms link opens the protocol page, and the risk
    	// link starts the questionnaire.
    	View.OnClickListener protocolListener = new View.OnClickListener() {    		
			@Override
			public void onClick(View view) {
				openProtocol();
			}
		};
		View.OnClickListener riskAssessmentListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RegisteredDetailActivity.this, RiskAssessmentQuestionnaire.class));
			}
		};
		spanableInfo = new SpannableString(
				Html.fromHtml("我已阅读并同意<font color='#ff0000'>《服务条款协议》</font>及</font>《风险测评》"));
		// Html.fromHtml strips the tags and leaves the plain sentence. "我已阅读并同意" is 7 characters,
		// so the 8-character 《服务条款协议》 covers 7 to 15, "及" sits at 15, and the 6-character 《风险测评》
		// covers 16 to 22. Changing the sentence means recomputing these offsets.
		spanableInfo.setSpan(new ClickableLinkSpan(protocolListener), 7, 7 + "《服务条款协议》".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ClickableLinkSpan(riskAssessmentListener), 16, 16 + "《风险测评》".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
    }
    
    // 自定义内部类实现ClickableSpan
    class ClickableLinkSpan extends ClickableSpan implements  
            View.OnClickListener  
    {  
        /**
         * Adapts a View.OnClickListener to a ClickableSpan so that a range of text can be tapped.
         * Taps only arrive because tv_protocol uses LinkMovementMethod.
         */
        private final View.OnClickListener listener;  
        public ClickableLinkSpan(View.OnClickListener listener)  
        {  
            this.listener = listener;  
        }  
  
        @Override  
        public void onClick(View widget)  
        {  
            listener.onClick(widget);  
        }  
  
        @Override  
        public void updateDrawState(TextPaint ds)  
        {  
        	// Overrides the default link look: the span range is drawn in main_color_red, whatever
        	// font color the HTML gave it, and without an underline.
        	ds.setColor(getResources().getColor(R.color.main_color_red));
        	ds.setUnderlineText(false);
        }  
    }  

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Both branches copy isChecked into agreementChecked. Calling setChecked with the state
        // the box already has does not notify the listener again, so this does not recurse.
        if (isChecked) {
            mCb.setChecked(true);
            agreementChecked = isChecked;
        } else {
            mCb.setChecked(false);
            agreementChecked = isChecked;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Clear icons: on gaining focus, an icon is shown only if its field has text. On losing
        // focus, it is hidden when the field is empty and otherwise left as it was. The code field
        // has no icon, so its case changes nothing.
        switch (view.getId()) {
        case R.id.et_phone_inputCodes:
			if (!hasFocus) {
				if(mEtPhoneInputCodes.getText().toString().equals("")){
				}
			}
            break;
        case R.id.ed_input_password:
			if (hasFocus) {
				if (mEdInputPassword.getText().toString().equals("")) {
					mImageInputPassword.setVisibility(View.GONE);
				} else {
					mImageInputPassword.setVisibility(View.VISIBLE);
				}
			} else {
				if (mEdInputPassword.getText().toString().equals("")) {
					mImageInputPassword.setVisibility(View.GONE);
				}
			}
        	break;
        case R.id.ed_again_input_password:
    			if (hasFocus) {
    				if (mEdAgainInputPassword.getText().toString().equals("")) {
    					mImageAgainInputPassword.setVisibility(View.GONE);
    				} else {
    					mImageAgainInputPassword.setVisibility(View.VISIBLE);
    				}
    			} else {
    				if (mEdAgainInputPassword.getText().toString().equals("")) {
    					mImageAgainInputPassword.setVisibility(View.GONE);
    				}
    			}
    		break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_voice://语音语音获取验证码
        	requestVerificationCode("2");
        	break;
        case R.id.image_again_input_password_eye://密码隐藏按钮
			// Switches between a masked text input type and VISIBLE_PASSWORD and updates the eye
			// icon to match. The selection is then put at the end so typing continues after the
			// existing characters.
			if (againPasswordVisible) {
				mImageAgainInputPasswordEye
						.setImageResource(R.drawable.eyes_close);
				mEdAgainInputPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Selection.setSelection(mEdAgainInputPassword.getText(),
						mEdAgainInputPassword.getText().length());
				againPasswordVisible = againPasswordVisible ? false : true;
			} else {
				mImageAgainInputPasswordEye
						.setImageResource(R.drawable.eyes_open);
				mEdAgainInputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Selection.setSelection(mEdAgainInputPassword.getText(),
						mEdAgainInputPassword.getText().length());
				againPasswordVisible = againPasswordVisible ? false : true;
			}
		break;
        // Same toggle for the first password field, tracked by passwordVisible.
        case R.id.image_input_password_eye://密码隐藏按钮
			if (passwordVisible) {
				mImageInputPasswordEye.setImageResource(R.drawable.eyes_close);
				mEdInputPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Selection.setSelection(mEdInputPassword.getText(),
						mEdInputPassword.getText().length());
				passwordVisible = passwordVisible ? false : true;
			} else {
				mImageInputPasswordEye.setImageResource(R.drawable.eyes_open);
				mEdInputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Selection.setSelection(mEdInputPassword.getText(),
						mEdInputPassword.getText().length());
				passwordVisible = passwordVisible ? false : true;
			}
		break;
        case R.id.get_password://点击获取验证码
			// Starts the 120 s countdown at once, without waiting for the reply. The timer keeps
			// the button unclickable until it finishes.
			requestVerificationCode("1");
			mCountDownTimer.start();
			break;
        case R.id.image_again_input_password:
			// Setting empty text fires the field's watcher, which hides this icon and detaches the
			// submit listener.
			mEdAgainInputPassword.setText("");
		break;
        case R.id.image_input_password:
			mEdInputPassword.setText("");
		break;
        case R.id.but_completed_registration://完成注册
			// Checks run in this order: agreement, then matching passwords, then the referrer. A
			// referrer that passes isValidPhone is looked up at step1, the exact text
			// "samplelender" submits directly, and anything else shows the referrer error without
			// a request.
			if (!agreementChecked) {
				Toast.makeText(this, "请先阅读并同意《服务条款协议》", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mEdInputPassword.getText().toString()
					.equals(mEdAgainInputPassword.getText().toString())) {
				if (InterestCalculator.isValidPhone(mEtRecommend.getText().toString())){
			        // Sends the referrer's number, not the user's, to step1; the step1 branch of
			        // onSuccess decides whether to go on to step3.
			        RequestParams params = new RequestParams();
			        params.addBodyParameter("mobile", mEtRecommend.getText().toString());
			        httpRequest.post("https://api.samplelender.example/hpmobile/v1/regedit/step1", params, RegisteredDetailActivity.this);
				} else if (mEtRecommend.getText().toString().equals("samplelender")) {
					//提交注册
					submitRegistration();
				}else {
		            // Any other referrer text gets the "referrer is wrong" prompt, and nothing is
		            // sent.
		            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(RegisteredDetailActivity.this);
		            app.dialogBuilder.setTitle(R.string.prompt); 
		            app.dialogBuilder.setMessage("推荐人有误");
		            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    dialog.dismiss();
		                }
		            });
		            app.dialogBuilder.create().show();
				}
			} else {
	            // Mismatched passwords are reported, no request is made and both fields keep their
	            // text.
	            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(RegisteredDetailActivity.this);
	            app.dialogBuilder.setTitle(R.string.prompt); 
	            app.dialogBuilder.setMessage("两次密码不相同，请重新输入");
	            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    dialog.dismiss();
	                }
	            });
	            app.dialogBuilder.create().show();
			}
		break;
        default:
            break;
        }
    }

    private void submitRegistration(){
		// Final step3 post. The mobile is the number from the Intent, and the password goes as its
		// MD5 hash. The referrer and the code go as typed, together with a fixed wpsCode.
		// onSuccess reads the typed password again to pass it to SuccessActivity.
		RequestParams params = new RequestParams();
		// 用户手机号
		params.addBodyParameter("mobile", phone);
		// 密码
		params.addBodyParameter("passwd", Md5Util.md5(mEdInputPassword.getText().toString()));
		// 推荐人
		params.addBodyParameter("referrerName", mEtRecommend.getText().toString());
		// 手机验证码
		params.addBodyParameter("code", mEtPhoneInputCodes.getText().toString());
		params.addBodyParameter("wpsCode", "bd028");
		httpRequest.post("https://api.samplelender.example/hpmobile/v1/regedit/step3",
				params, RegisteredDetailActivity.this);
    }
    @Override
    public void setListener() {
        // Every view used here comes from findViewById, so that must have run first. The complete
        // button gets no listener here; only the watchers below attach it.
        mCb.setOnCheckedChangeListener(this);
        mTvProtocol.setOnClickListener(this);
        mTvVoice.setOnClickListener(this);
        mImageInputPasswordEye.setOnClickListener(this);
        mImageAgainInputPasswordEye.setOnClickListener(this);
        // Routes every reply of the shared httpRequest to this activity's onSuccess and onError.
        httpRequest.setListener(this);
        mBtnGetPwd.setOnClickListener(this);
    	// 设置清除密码
        mImageInputPassword.setOnClickListener(this);
        mImageAgainInputPassword.setOnClickListener(this);
		
    	mEtPhoneInputCodes.setOnFocusChangeListener(this);
    	mEtPhoneInputCodes.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {
                // Empty code: the button gets the default background, its listener is removed and
                // isCodes is cleared. Non-empty: the button is enabled only if the other three
                // fields already have text, checked by reading them directly rather than through
                // the flags.
                if (s.toString().equals("")) {
                	mButCompletedRegistration.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.sign_shape_default));
                    if (!mEtPhoneInputCodes.hasFocus()) {
                    }
    				mButCompletedRegistration.setOnClickListener(null);
    				isCodes = false;
                } else {
                    if (!mEdInputPassword.getText().toString().equals("") && !mEdAgainInputPassword.getText().toString().equals("") && !mEtRecommend.getText().toString().equals("")) {
                    	mButCompletedRegistration.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.button_selector));
                    	mButCompletedRegistration.setOnClickListener(RegisteredDetailActivity.this);
                    }
					isCodes = true;
                }
            }
        });
    	mEdInputPassword.setOnFocusChangeListener(this);
    	mEdInputPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {
                // Same pattern for the first password, which also toggles its clear icon; isPwd
                // tracks it.
                if (s.toString().equals("")) {
                	mButCompletedRegistration.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.sign_shape_default));
                    if (!mEdInputPassword.hasFocus()) {
                    }
    				mImageInputPassword.setVisibility(View.GONE);
    				mButCompletedRegistration.setOnClickListener(null);
    				isPwd = false;
                } else {
                    if (!mEtPhoneInputCodes.getText().toString().equals("") && !mEdAgainInputPassword.getText().toString().equals("") && !mEtRecommend.getText().toString().equals("")) {
                    	mButCompletedRegistration.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.button_selector));
                    	mButCompletedRegistration.setOnClickListener(RegisteredDetailActivity.this);
                    }
                    mImageInputPassword.setVisibility(View.VISIBLE);
					isPwd = true;
                }
            }
        });
    	mEdAgainInputPassword.setOnFocusChangeListener(this);
    	mEdAgainInputPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {
                // Same pattern for the repeated password, whose flag is isConfirm.
                if (s.toString().equals("")) {
                	mButCompletedRegistration.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.sign_shape_default));
                    if (!mEdAgainInputPassword.hasFocus()) {
                    }
    				mImageAgainInputPassword.setVisibility(View.GONE);
    				mButCompletedRegistration.setOnClickListener(null);
    				isConfirm = false;
                } else {
                    if (!mEtPhoneInputCodes.getText().toString().equals("") && !mEdInputPassword.getText().toString().equals("") && !mEtRecommend.getText().toString().equals("")) {
                    	mButCompletedRegistration.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.button_selector));
                    	mButCompletedRegistration.setOnClickListener(RegisteredDetailActivity.this);
                    }
                    mImageAgainInputPassword.setVisibility(View.VISIBLE);
					isConfirm = true;
                }
            }
        });
    	mEtRecommend.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {
                // Unlike the others, this watcher relies on the flags rather than the field texts
                // and clears no flag when emptied. For example, once code, password and repeat
                // have been typed (all three flags true), typing one referrer character enables
                // the button.
                if (s.toString().equals("")) {
                	mButCompletedRegistration.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.sign_shape_default));
    				mButCompletedRegistration.setOnClickListener(null);
                } else if (isCodes && isPwd && isConfirm) {
                	mButCompletedRegistration.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_selector));
                	mButCompletedRegistration.setOnClickListener(RegisteredDetailActivity.this);
                }
            }
        });
    }
    @Override
    public void onError(String url, String ex) {
		// Failures are only logged. Nothing is shown to the user, and a started countdown keeps
		// running.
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
    	// Replies are routed by URL. "/regedit/step1" is the referrer lookup and "/regedit/step2"
    	// is the code request. Anything else is parsed as RegisteredData and counts as a
    	// registration result only if it matches the full step3 URL.
    	Gson gson = new Gson();
		if (sourceUrl.contains("/regedit/step1")) {
			registered = gson.fromJson(result,RegisteredTwoData.class);
			// A step1 reply saying the number is already registered leads to step3. Result code
			// "1" is reported as a wrong referrer, and any other reply also proceeds to step3.
			if (registered.getMsg().equals("该手机号已注册")){
				//提交注册
				submitRegistration();
			}else if (registered.getResultCode().equals("1")) {
	            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(RegisteredDetailActivity.this);
	            app.dialogBuilder.setTitle(R.string.prompt); 
	            app.dialogBuilder.setMessage("推荐人有误");
	            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    dialog.dismiss();
	                }
	            });
	            app.dialogBuilder.create().show();
			}else {
				//提交注册
				submitRegistration();
			}
		}else if(sourceUrl.contains("/regedit/step2")){
			// The code request's reply is shown only as a toast of its message.
			ApiResult status = gson.fromJson(result, ApiResult.class);
			Toast.makeText(RegisteredDetailActivity.this, status.getMsg(),
						Toast.LENGTH_SHORT).show();
		}else{
			RegisteredData register = gson.fromJson(result, RegisteredData.class);
		    if (sourceUrl.equals("https://api.samplelender.example/hpmobile/v1/regedit/step3")) {
			    // Success needs both the message "注册成功" and result code "1". SuccessActivity then
			    // receives the phone and the password as typed, not the hash that was sent.
			    if (register.getMsg().equals("注册成功")&& register.getResultCode().equals("1")) {
					// 跳转注册成功页面
			        Intent i = new Intent(RegisteredDetailActivity.this,SuccessActivity.class);
			    	i.putExtra("account_number", phone);
			    	i.putExtra("passwordss",mEdInputPassword.getText().toString());
			    	startActivity(i);
			    	} else {
					    	// Otherwise the server's message is shown in a dialog whose button
					    	// only closes it.
					    	app.dialogBuilder = new DialogFactory.AlertDialogBuilder(RegisteredDetailActivity.this);
							app.dialogBuilder.setTitle(R.string.prompt); 
							app.dialogBuilder.setMessage(register.getMsg().toString());
							app.dialogBuilder.setPositiveButton(R.string.confirm, null);
							app.dialogBuilder.create().show();
					    	}
		    	} else {
			    	// A reply from any other URL has its message shown the same way.
			    	app.dialogBuilder = new DialogFactory.AlertDialogBuilder(RegisteredDetailActivity.this);
					app.dialogBuilder.setTitle(R.string.prompt); 
					app.dialogBuilder.setMessage(register.getMsg().toString());
					app.dialogBuilder.setPositiveButton(R.string.confirm, null);
					app.dialogBuilder.create().show();
			    	}
		}
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so each release follows one acquire.
        mWakeLock.release();  
    }
	@Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();  
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its callbacks no longer touch the button once the activity
        // is gone.
        mCountDownTimer.cancel();
    }
	@Override
	public void setTitleBar() {
    }
    
    @Override
    public void findViewById() {
		Intent intent = getIntent();
		// The previous screen supplies "phone" and "mRegisteredTwoData", the latter being its
		// step1 result code.
		phone = intent.getStringExtra("phone");
		mRegisteredTwoData = intent.getStringExtra("mRegisteredTwoData");
        

        mCb = (CheckBox)findViewById(R.id.checkbox);
        mTvVoice = (TextView)findViewById(R.id.tv_voice);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        // LinkMovementMethod is what delivers taps to the ClickableLinkSpans in this text.
        mTvProtocol.setText(getClickableSpan());
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mImageAgainInputPasswordEye= (ImageView)findViewById(R.id.image_again_input_password_eye);
        mImageInputPasswordEye= (ImageView)findViewById(R.id.image_input_password_eye);
        mBtnGetPwd = (Button)findViewById(R.id.get_password);
        mEtPhoneInputCodes = (EditText)findViewById(R.id.et_phone_inputCodes);
        mEdInputPassword= (EditText)findViewById(R.id.ed_input_password);
        mEdAgainInputPassword= (EditText)findViewById(R.id.ed_again_input_password);
        mEtRecommend = (EditText)findViewById(R.id.et_recommend);
        mButCompletedRegistration = (Button)findViewById(R.id.but_completed_registration);
        mImageAgainInputPassword= (ImageView)findViewById(R.id.image_again_input_password);
        mImageInputPassword= (ImageView)findViewById(R.id.image_input_password);
    }
    @Override
    public void initData() {
      // 120 000 ms in 1 000 ms steps gives about 120 ticks. It is created here so that onClick and
      // onDestroy have a timer to use.
      mCountDownTimer = new SmsCountDownTimer(120 * 1000, 1000);
    }
    /**
     * Locks the get-code button while counting down and shows the remaining whole seconds on it.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture,long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // At the end, the label and clickability are restored so another code can be
            // requested.
            mBtnGetPwd.setText("获取验证码");
            mBtnGetPwd.setClickable(true);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetPwd.setClickable(false);
            // Integer division truncates, so 119 400 ms remaining shows as "119s".
            mBtnGetPwd.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
