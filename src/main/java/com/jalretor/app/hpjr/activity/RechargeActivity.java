/*
 * Shows the user's balance, takes a top-up amount and submits it to the top-up endpoint. When the
 * server returns result code 1, it forwards the signed payment fields to WebViewActivity. Both
 * requests go through the shared httpRequest sender with this activity as listener. onSuccess
 * tells the two responses apart by the path in url. Every onResume refreshes the account data
 * and replaces app.userInfo, which other screens share. The recharge button is wired to
 * onClick only while the amount field holds text.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RechargeData;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {

	private TextView userBalance;
	private EditText rechargeAmount;
	private Button nowRecharge;
	private String isRecharge_record;
	private String Recharge_record;

	/**
	 * The response is parsed in onSuccess and replaces the shared app.userInfo.
	 */
	private void accountData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
		httpRequest.post("https://api.app.example/hpmobile/v1/user/account/data",params, this);
	}

	private void getRecharge() {
	
		// Spaces are stripped before parsing, so an entry of "1 000" becomes 1000.0.
		double amount = Double.parseDouble(rechargeAmount.getText().toString()
				.replace(" ", ""));

		// Any amount below 100, for example 99.5, only shows a dialog and sends nothing; 100 or
		// more is posted.
		if (amount < 100) {
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage("充值金额不得小于100元");
			app.dialogBuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			app.dialogBuilder.create().show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
			// The amount sent is the stripped text, not the parsed amount, so "100.50" goes to the
			// server exactly as typed.
			params.addBodyParameter("amt", rechargeAmount.getText().toString()
					.replace(" ", ""));
			params.addBodyParameter("source", "android");
			httpRequest.post("https://api.app.example/hpmobile/v1/topup/commit", params,this);
		}
	}

	@Override
	public void onError(String url, String msg) {

	}

	@Override
	public void onSuccess(String url, String result) {
		DebugLog.debug("充值==" + result);
		Gson gson = new Gson();
		// The two branches match path fragments of the two addresses posted above, so each handles
		// one request type.
		if (url.contains("/user/account/data")) {
			app.userInfo = gson.fromJson(result, RegisteredData.class);
			userBalance.setText(app.userInfo.getAccount().getBalance());
		}
		if (url.contains("/topup/commit")) {
			RechargeData rData = gson.fromJson(result, RechargeData.class);
			// Only result code "1" opens the payment page; any other code does nothing further
			// here.
			if (rData.getResultCode().equals("1")) {
				Intent intent = new Intent(RechargeActivity.this,
						WebViewActivity.class);
				intent.putExtra("amt", rData.getRecharge().getAmt());
				intent.putExtra("back_notify_url", rData.getRecharge().getBackNotifyUrl());
				intent.putExtra("login_id", rData.getRecharge().getLoginId());
				intent.putExtra("mchnt_cd", rData.getRecharge().getMchntCd());
				intent.putExtra("mchnt_txn_ssn", rData.getRecharge().getMchntTxnSsn());
				intent.putExtra("page_notify_url", rData.getRecharge().getPageNotifyUrl());
				intent.putExtra("signature", rData.getRecharge().getSignature());
				// Marks this screen as the origin under the isWhereOver key.
				intent.putExtra("isWhereOver", "RechargeActivity");
				startActivity(intent);
			}
		}
	}

	public void findViewById() {
		userBalance = (TextView) findViewById(R.id.et_user_balance);
		rechargeAmount = (EditText) findViewById(R.id.et_recharge_amount);
		nowRecharge = (Button) findViewById(R.id.but_now_recharge);
	}

	
	public void setListener() {
		// Registering the listener here is what routes replies to onSuccess, including the
		// account request sent from onResume.
		httpRequest.setListener(this);

		rechargeAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores the default style and removes the click listener. Any text,
				// even spaces, re-enables the button, so onClick checks for blank input again.
				if(s.toString().equals("")){
					nowRecharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_shape_default));
					nowRecharge.setOnClickListener(null);
					}else{
						nowRecharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
						nowRecharge.setOnClickListener(RechargeActivity.this);
					}
			
			}
		});
	}

	
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			isRecharge_record = intent.getStringExtra("isRecharge_record");
			Recharge_record = intent.getStringExtra("Recharge_record");
			// The field is prefilled only when isRecharge_record equals "shuru". Otherwise
			// Recharge_record is ignored.
			if(isRecharge_record!=null&&isRecharge_record.equals("shuru")){
			rechargeAmount.setText(Recharge_record);
			}
		}
		// The balance shown comes from whatever app.userInfo held when initData ran, until the
		// refresh in onResume replaces it.
		userBalance.setText(app.userInfo.getAccount().getBalance());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_now_recharge:

			// Input made only of spaces, or that is no number (such as "."), counts as empty and
			// produces the prompt instead of a request.
			if (!rechargeAmount.getText().toString().replace(" ", "")
					.matches("\\d+\\.?\\d*|\\.\\d+")) {
				Toast.makeText(RechargeActivity.this, "请输入金额",
						Toast.LENGTH_SHORT).show();
			} else {
				getRecharge();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);

		start();
		getBack();
		setBarTitle("充值");
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// This runs on every return to the screen, for example after the web payment page, so the
		// shared account data is reloaded each time.
		accountData();

	}
}
