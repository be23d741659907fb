/*
 * Shown after registration. It reads the account and password from intent extras and, when the
 * button is tapped, posts them as a login with the password MD5-hashed. On result code "1" it
 * saves the username, the hashed password and a false "log_in_to_register" flag in shared
 * preferences, then opens MainActivity and finishes. On any other code it shows the server's
 * message in a dialog.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

/**
 * 注册成功页面
 */
public class SuccessActivity extends BaseActivity implements
		RequestSender.ResponseListener
{
	private Button	okButton;								// 继续登录
	private String	accountNumber,							// 账号
			password;										// 密码

	@Override
	public void findViewById()
	{
		okButton = (Button) findViewById(R.id.but_ok_success);
	}

	@Override
	public void initData()
	{
		Intent intent = getIntent();
		accountNumber = intent.getStringExtra("account_number");
		// The extra key "passwordss" must match the key the sending screen uses, or password is
		// null here.
		password = intent.getStringExtra("passwordss");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_layout);
		start();
		getBack();
		setBarTitle(R.string.register);

	}

	@Override
	public void setListener()
	{
		// Sends login responses to this activity's onSuccess and onError.
		httpRequest.setListener(this);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				login();
			}
		});

	}

	/**
	 * 登录
	 */
	private void login()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", accountNumber);
		// The same MD5 hash is stored on success, so the saved value equals what the server
		// received.
		params.addBodyParameter("passwd", Md5Util.md5(password));

		httpRequest.post("https://api.lender.example/hpmobile/v1/login", params, this);

	}

	@Override
	public void onError(String url, String error)
	{
	}

	@Override
	public void onSuccess(String url, String result)
	{
		Gson gson = new Gson();
		// The parsed reply is kept in the shared app.userInfo for other screens to read.
		app.userInfo = gson.fromJson(result, RegisteredData.class);

		if (app.userInfo.getResultCode().equals("1"))
		{
			SharePrefHelper.put(SuccessActivity.this, "username",
					accountNumber);
			SharePrefHelper.put(SuccessActivity.this, "password", Md5Util.md5(password));
			SharePrefHelper.put(SuccessActivity.this, "log_in_to_register",
					false);
			startActivity(new Intent(SuccessActivity.this, MainActivity.class));
			// Finishing removes this screen, so going back from MainActivity does not return here.
			finish();
		}
		else
		{
			{
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
						SuccessActivity.this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(app.userInfo.getMsg().toString());
				app.dialogBuilder.setPositiveButton(R.string.confirm, null);
				app.dialogBuilder.create().show();
			}
		}
	}
}
