/*
 * Third step of password recovery, opened by ForgetPasswordActivity after a successful step2 with
 * the extras "resCode" and "phoneNumbers". The user enters the new password twice; it is checked
 * like a changed login password and posted to step3 with the phone number and the resCode. On
 * success the login screen opens.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.ChangePasswordData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

public class ForgetPasswordThree extends BaseActivity implements
		View.OnClickListener, RequestSender.ResponseListener {

	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button completeButton;
	private String resCode;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_three_layout);
		start();
		getBack();
		setBarTitle(R.string.forgot_password);
	}

	@Override
	public void findViewById() {
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_new_password);
		completeButton = (Button) findViewById(R.id.but_complete_password);
	}

	@Override
	public void setListener() {
		completeButton.setOnClickListener(this);
		httpRequest.setListener(this);
	}

	@Override
	public void initData() {
		resCode = getIntent().getStringExtra("resCode");
		phoneNumber = getIntent().getStringExtra("phoneNumbers");
	}

	private void resetPassword(String newPassword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phoneNumber);
		params.addBodyParameter("resCode", resCode);
		params.addBodyParameter("passwd", Md5Util.md5(newPassword));
		httpRequest.post("https://api.lending.example/mobile/v1/forget/password/step3", params, this);
	}

	private void showMessage(String message) {
		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
		app.dialogBuilder.setTitle(R.string.prompt);
		app.dialogBuilder.setMessage(message);
		app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		app.dialogBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (newPassword.equals("") || confirmPassword.equals("")) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(confirmPassword)) {
			showMessage("两次密码不一致");
		} else if (!InterestCalculator.isValidPassword(newPassword)) {
			showMessage("密码应该是6～20位必须包含有字母和数字，并且无特殊符号");
		} else {
			// Restored by onError or by a failed reply, so a pending request is not sent twice.
			completeButton.setOnClickListener(null);
			resetPassword(newPassword);
		}
	}

	@Override
	public void onError(String url, String message) {
		completeButton.setOnClickListener(this);
		showMessage(message);
	}

	@Override
	public void onSuccess(String url, String result) {
		DebugLog.debug("step3 == " + result);
		ChangePasswordData data = new Gson().fromJson(result, ChangePasswordData.class);
		if (data.getResultCode().equals("1")) {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			// Clears ForgetPasswordActivity off the stack when the login screen is below it.
			Intent intent = new Intent(this, LoginRegisterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			completeButton.setOnClickListener(this);
			showMessage(data.getMsg());
		}
	}
}
