/*
 * Lets the user withdraw part or all of the account balance. The balance is shown from the user
 * info, and a text watcher enables the submit button only while the amount field holds text. On
 * submit the amount is checked and posted. A success reply carries payment fields that are
 * forwarded to WebViewActivity with the marker that makes it load the withdrawal page; a failure
 * reply shows its message as a toast.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RechargeData;
import com.jalretor.app.hpjr.network.RequestSender.ResponseListener;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

public class WithdrawActivity extends BaseActivity implements OnClickListener, ResponseListener {

	private TextView tv_digital, tv_fee, tv_extract_all, text_ts;
	private EditText et_withdrawal_amount;
	private Button but_withdraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_layout);
		start();
		getBack();
		setBarTitle(R.string.withdraw);
	}
	
	private void submitWithdraw() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
		// Spaces are removed, so input like "1 000" is sent as "1000", the same value onClick
		// validated.
		params.addBodyParameter("amt", et_withdrawal_amount.getText().toString().replace(" ", ""));
		
		params.addBodyParameter("source", "android");
		httpRequest.post("https://api.p2p-lender.example/hpmobile/v1/withdraw/commit", params,this);
	}

	@Override
	public void findViewById() {
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		text_ts = (TextView) findViewById(R.id.text_ts);
		text_ts.setText("温馨提示：\n1.目前提现100元以下，收取2元每笔手续费；\n2.充值未投资部分提现收取5‰手续费，未满2元按2元收取。");
		tv_digital = (TextView) findViewById(R.id.tv_digital_s);
		tv_extract_all = (TextView) findViewById(R.id.tv_extract_all);
		et_withdrawal_amount = (EditText) findViewById(R.id.et_withdrawal_amount);
		but_withdraw = (Button) findViewById(R.id.but_withdraws);
	}

	@Override
	public void initData() {
		// The balance is shown as the text the account returns; "withdraw all" copies this text
		// into the amount field.
		tv_digital.setText(app.userInfo.getAccount().getBalance());
	}

	@Override
	public void setListener() {
		tv_extract_all.setOnClickListener(this);
		httpRequest.setListener(this);
		
		// The withdraw button only gets its click listener from this watcher, once the field holds
		// text.
		et_withdrawal_amount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				com.jalretor.app.hpjr.network.DebugLog.debug("数字==" + editable);
				// Empty text greys the button and removes its listener so taps are ignored; any
				// text, even just spaces, re-enables it and leaves validation to onClick.
				if(editable.toString().equals("")) {
					but_withdraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_shape_default));
					but_withdraw.setOnClickListener(null);
				}else {
					but_withdraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
					but_withdraw.setOnClickListener(WithdrawActivity.this);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_extract_all:// 全部提现
			// Setting the text fires afterTextChanged, which enables the withdraw button.
			et_withdrawal_amount.setText(tv_digital.getText());
			break;
		case R.id.but_withdraws:// 立即提现
			// After spaces are removed, blank input is ignored without a message. Otherwise the
			// amount must fully match digits with an optional decimal part, or a form starting
			// with a point such as ".5", and be above 2. The pattern test runs first, so
			// parseDouble is reached only for text it can parse. For example, "abc" fails the
			// pattern, "2" and ".5" fail the amount check, and "2.5" is submitted. Failures show a
			// prompt dialog whose two buttons both just close it.
			if (et_withdrawal_amount.getText().toString() == null || et_withdrawal_amount.getText().toString().replace(" ", "").equals("")) {
				// 金额为空时不处理
			}else if (!et_withdrawal_amount.getText().toString().replace(" ", "").matches("\\d+\\.?\\d*|\\.\\d+") || Double.parseDouble(et_withdrawal_amount.getText().toString().replace(" ", "")) <= 2 || et_withdrawal_amount.getText().toString().replace(" ", "").equals("")) {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(R.string.text_input_no);
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			}else {
				submitWithdraw();
			}
			break;
		}
	}
	
	@Override
	public void onError(String url, String error) {
		
	}

	@Override
	public void onSuccess(String url, String result) {
		// Parses the reply; a resultCode of "1" means the withdrawal was accepted and the payment
		// page should open.
		com.jalretor.app.hpjr.network.DebugLog.debug("提现==" + result);
		Gson gson = new Gson();
		RechargeData rechargeData = gson.fromJson(result, RechargeData.class);
		if(rechargeData.getResultCode().equals("1")) {
			Intent intent = new Intent(WithdrawActivity.this, WebViewActivity.class);
			intent.putExtra("amt", rechargeData.getRecharge().getAmt());
			intent.putExtra("back_notify_url", rechargeData.getRecharge().getBackNotifyUrl());
			intent.putExtra("login_id", rechargeData.getRecharge().getLoginId());
			intent.putExtra("mchnt_cd", rechargeData.getRecharge().getMchntCd());
			intent.putExtra("mchnt_txn_ssn", rechargeData.getRecharge().getMchntTxnSsn());
			intent.putExtra("page_notify_url", rechargeData.getRecharge().getPageNotifyUrl());
			intent.putExtra("signature", rechargeData.getRecharge().getSignature());
			// This marker makes WebViewActivity choose the withdrawal title and page rather than
			// the charge one.
			intent.putExtra("isWhereOver", "WithdrawActivity");
			// This screen is not finished, so it stays under the payment page.
			startActivity(intent);
		}else {
			Toast.makeText(this, rechargeData.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
