/*
 * Runs the first two steps of password recovery. The user enters a phone number and requests an
 * SMS code (step1), which starts a 120-second countdown that locks the get-code button. The user
 * then enters the code and presses next, which posts step2. A successful step2 opens
 * ForgetPasswordThree with the returned resCode and the phone number. The next button's click
 * listener is removed and restored as a guard while a step2 request is pending or a field is
 * empty. A partial wake lock is held from onCreate until onDestroy.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.AppSettings;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,RequestSender.ResponseListener{

	private EditText phoneInput;
	private Button getCodeButton;
	private ImageView clearPhoneButton;
	private EditText codeInput;
	private Button nextButton;
	/**
	 * A partial wake lock keeps the CPU running while the screen may be off; it is acquired in
	 * onCreate and released in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;
	private boolean phoneValid;
	/**
	 * Created in initData, which must run before onDestroy cancels it.
	 */
	private SmsCountDown countDownTimer;
	/**
	 * Set true the first time the phone field becomes non-empty and never reset; the next button
	 * is enabled only while this is true and the code field is not empty.
	 */
	private boolean phoneEntered = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_layout);
		PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);  
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");  
        wakeLock.acquire();
        start();
        getBack();
        setBarTitle(R.string.forgot_password);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
		wakeLock.release();
	}

	private void requestSmsCode(boolean valid){
		
		
		// An invalid number only shows a toast, and no request is sent.
		if(valid){
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile",phoneInput.getText().toString());
			httpRequest.post("https://api.lending.example/mobile/v1/forget/password/step1", params, this);	
		}else{
			Toast.makeText(this, "手机号有问题", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void verifySmsCode(){
		
		
			// No local check of the code is made; an empty or wrong code is reported by the
			// server's step2 reply.
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile",phoneInput.getText().toString());
			params.addBodyParameter("smsCode", codeInput.getText().toString());
			httpRequest.post("https://api.lending.example/mobile/v1/forget/password/step2", params, this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		
		case R.id.image_input_codes:
			phoneInput.setText("");
			break;
		case R.id.go_get_password:
			
			// The countdown starts as soon as the number passes the local check, whether or not
			// step1 later succeeds.
			phoneValid = InterestCalculator.isValidPhone(phoneInput.getText().toString());			
			requestSmsCode(phoneValid);			
			if(phoneValid == true){
				countDownTimer.start();
			}
			break;
		case R.id.go_set_password_n:
			// Detaching the listener blocks repeat taps until onError, or one of the step2
			// outcomes in onSuccess, reattaches it.
			nextButton.setOnClickListener(null);
			verifySmsCode();
			break;
		}
		
	}

	
	@Override
	public void findViewById() {
		clearPhoneButton = (ImageView) findViewById(R.id.image_input_codes);		
		getCodeButton = (Button) findViewById(R.id.go_get_password);
		phoneInput = (EditText) findViewById(R.id.et_phone_input_number);
		codeInput = (EditText) findViewById(R.id.ed_input_codes);
		nextButton = (Button) findViewById(R.id.go_set_password_n);
		
	}

	@Override
	public void setListener() {
		clearPhoneButton.setOnClickListener(this);
		phoneInput.setOnFocusChangeListener(this);
		        phoneInput.addTextChangedListener(new TextWatcher(){
		
		 @Override
		 public void afterTextChanged(Editable arg0) {
			 // An empty phone field resets the next button's look, hides the clear icon and
			 // disables next.
			 if(arg0.toString().equals("")){
				 	nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_shape_default));
				 	if(!phoneInput.hasFocus()){				 		
				 	}
					clearPhoneButton.setVisibility(View.GONE);
					nextButton.setOnClickListener(null);
				}
				else{
					phoneEntered = true;
					clearPhoneButton.setVisibility(View.VISIBLE);
				}		
		  }
		
		 @Override
		 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		   int arg3) {
		 }
		
		 @Override
		 public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		 }
		});	
		codeInput.setOnFocusChangeListener(this);
		codeInput.addTextChangedListener(new TextWatcher(){
				
				 @Override
				 public void afterTextChanged(Editable arg0) {
					 if(arg0.toString().equals("")){
						 	nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_shape_default));
						 	if(!codeInput.hasFocus()){				 		
						 	}
							nextButton.setOnClickListener(null);
						}
						else{
							// Next becomes active only when the code field has text and a phone
							// number was typed at some point.
							if(phoneEntered == true){
								nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
								nextButton.setOnClickListener(ForgetPasswordActivity.this);
							}
							
						}		
				  }
				
				 @Override
				 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				   int arg3) {
				 }
				
				 @Override
				 public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				 }
				});	
		getCodeButton.setOnClickListener(this);
		httpRequest.setListener(this);
		// Next starts out clickable, before either text watcher has run.
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onError(String url, String error) {
		// Restores the next button after a failed request, so the user can retry.
		nextButton.setOnClickListener(this);
		
	}

	@Override
	public void onSuccess(String url, String result) {
		DebugLog.debug(":"+result);
		// Only step2 replies are acted on; the step1 reply is logged and otherwise ignored.
		if(url.contains("forget/password/step2")){
			Gson gson = new Gson();
			// The parsed reply is kept in the shared app.settings, not in a local.
			app.settings = gson.fromJson(result, AppSettings.class);
			if(app.settings.getResultCode().equals("1")){
				nextButton.setOnClickListener(this);
				Intent intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordThree.class);
				intent.putExtra("resCode", app.settings.getResCode());
				intent.putExtra("phoneNumbers", phoneInput.getText().toString());
				startActivity(intent);
			}else{
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);    //初始提示
				app.dialogBuilder.setMessage(app.settings.getMsg()); 
				app.dialogBuilder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						nextButton.setOnClickListener(ForgetPasswordActivity.this);
						// Cancelling does not call onFinish, so it is called directly to restore
						// the get-code text and clickability, allowing a new code request at once.
						countDownTimer.cancel();
						countDownTimer.onFinish();
					}					
				});
				app.dialogBuilder.create().show();
				return;
			}
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.et_phone_input_number:
			if(hasFocus == false && phoneInput.getText().toString().equals("")){
				
			}
			break;
			
		}
	}

	@Override
	public void initData() {
		// 120000 ms total with a 1000 ms step gives about 120 ticks before onFinish re-enables the
		// button.
		countDownTimer = new SmsCountDown(120000, 1000);
	}

	/**
	 * Left empty, so this screen adds nothing to the bar beyond the title set in onCreate.
	 */
	@Override
	public void setTitleBar() {
		
	}
	
	class SmsCountDown extends CountDownTimer  
	{  
	    /*   
	     * @param millisInFuture The number of millis in the future from the call 
	     *   to {@link #start()} until the countdown is done and {@link #onFinish()} 
	     *   is called. 
	     * @param countDownInterval The interval along the way to receive 
	     *   {@link #onTick(long)} callbacks.
	     */  
	    public SmsCountDown(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	    	getCodeButton.setText("获取验证码");  
	    	getCodeButton.setClickable(true); //设置按钮可用  
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	getCodeButton.setClickable(false);  
	    	// Integer division truncates, so 45300 ms left shows "45s" and the first tick near
	    	// 119999 ms shows "119s".
	    	getCodeButton.setText(millisUntilFinished / 1000 + "s");  
	    }  
	  
	}
	
}
