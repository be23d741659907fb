/*
 * Second step of identity verification. It takes the name and ID number passed in by the launching
 * Intent. The user picks a bank from a dialog, picks a province and city from a bottom popup, and
 * types the card number twice. A valid submit posts all of these as one form request, with the
 * bank name turned into a fixed code. The JSON reply either opens the main screen and closes this
 * one, or shows the server's message in a dialog. The city code lives only in cityId, which the
 * popup callback fills, so submitting is blocked until a city has been picked.
 */
package com.jalretor.app.hpjr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.VerifiedSuccess;
import com.jalretor.app.hpjr.network.RequestSender.ResponseListener;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.selector.AddressPopup;
import com.jalretor.app.hpjr.widget.selector.AddressSelector;
import com.jalretor.app.hpjr.widget.selector.AddressSelector.AddressSelectListener;
import com.lidroid.xutils.http.RequestParams;

/**
 * Acts as its own click handler for the bank row, city row and next button, and as the response
 * listener for the certification request.
 */
public class VerifiedActivityTwo extends BaseActivity implements OnClickListener, ResponseListener {
	private RelativeLayout il_bank, provinceCityLayout;
	private TextView tvProvince, tvCity;
	private TextView tv_bank;
	private EditText et_input_card;
	private EditText et_bankcardnumber_confirm;
	private Button but_two_next;
	/**
	 * name and idCard come from Intent extras in initData; cityId stays null until the address
	 * popup reports a selection, and onClick treats null as "no city chosen".
	 */
	private String name,idCard,cityId;
	/**
	 * Built once in initData and reused each time the city row is tapped.
	 */
	private AddressPopup mCityPicker;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verified_layout_two);
		start();
		this.getBack();
		setBarTitle("实名认证");
	}

	/**
	 * Builds the certification form from the Intent values, the chosen city code and the entered
	 * card number, then posts it; the reply arrives in onSuccess or onError because setListener
	 * registered this activity.
	 */
	private void submitCertification() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
		params.addBodyParameter("name", name);
		params.addBodyParameter("pid", idCard);
		params.addBodyParameter("cityId", cityId);
		// Maps the displayed bank name to its parentBankId by exact text match; the names compared
		// here are the fifteen offered by chooseBank, and if the label matches none of them no
		// parentBankId field is added.
		if (tv_bank.getText().equals("中国工商银行")) {
			params.addBodyParameter("parentBankId", "0102");
		} else if (tv_bank.getText().equals("中国农业银行")) {
			params.addBodyParameter("parentBankId", "0103");
		} else if(tv_bank.getText().equals("中国银行")) {
			params.addBodyParameter("parentBankId", "0104");
		}else if(tv_bank.getText().equals("中国建设银行")) {
			params.addBodyParameter("parentBankId", "0105");
		}else if(tv_bank.getText().equals("中信实业银行")) {
			params.addBodyParameter("parentBankId", "0302");
		}else if(tv_bank.getText().equals("中国光大银行")) {
			params.addBodyParameter("parentBankId", "0303");
		}else if(tv_bank.getText().equals("华夏银行")) {
			params.addBodyParameter("parentBankId", "0304");
		}else if(tv_bank.getText().equals("中国民生银行")) {
			params.addBodyParameter("parentBankId", "0305");
		}else if(tv_bank.getText().equals("广东发展银行")) {
			params.addBodyParameter("parentBankId", "0306");
		}else if(tv_bank.getText().equals("平安银行股份有限公司")) {
			params.addBodyParameter("parentBankId", "0307");
		}else if(tv_bank.getText().equals("上海浦东发展银行")) {
			params.addBodyParameter("parentBankId", "0310");
		}else if(tv_bank.getText().equals("中国邮政储蓄银行有限责任公司")) {
			params.addBodyParameter("parentBankId", "0403");
		}else if(tv_bank.getText().equals("招商银行")) {
			params.addBodyParameter("parentBankId", "0308");
		}else if(tv_bank.getText().equals("兴业银行")) {
			params.addBodyParameter("parentBankId", "0309");
		}else if(tv_bank.getText().equals("交通银行")) {
			params.addBodyParameter("parentBankId", "0301");
		}
		// Only the first card field is sent; onClick has already required the confirmation field
		// to equal it.
		params.addBodyParameter("capAcntNo", et_input_card.getText().toString());
		httpRequest.post("https://api.p2p-lender.example/hpmobile/v1/user/certification2", params, this);
	}

	@Override
	public void findViewById() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		il_bank = (RelativeLayout) findViewById(R.id.il_bank);// 银行
		et_input_card = (EditText) findViewById(R.id.et_input_card);// 银行卡号
		et_bankcardnumber_confirm = (EditText) findViewById(R.id.et_bankcardnumber_confirm);
		but_two_next = (Button) findViewById(R.id.but_two_next);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		provinceCityLayout = (RelativeLayout) findViewById(R.id.rl_province_city);
	}

	@Override
	public void initData() {
		initCityPicker();
		com.jalretor.app.hpjr.network.DebugLog.debug("strCode" +cityId);
		Intent i = getIntent();
		name = i.getStringExtra("name");
		// The ID number is read from the extra named "ipd", so the launching screen must put it
		// under that key.
		idCard = i.getStringExtra("ipd");
	}

	@Override
	public void setListener() {
		but_two_next.setOnClickListener(this);
		il_bank.setOnClickListener(this);
		// Registers this activity for the request helper's callbacks, so onSuccess and onError
		// receive the certification reply.
		httpRequest.setListener(this);
		provinceCityLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.il_bank:// 选择银行
			chooseBank();
			break;
		case R.id.rl_province_city:
			// Shows the address popup at the bottom of the window; its callback fills the province
			// and city labels and cityId.
			mCityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.but_two_next:
			// Checks run in a fixed order and stop at the first failure: bank still on its
			// placeholder text, then no city chosen, then empty card number, then mismatched
			// confirmation. Only when all pass is the request sent; for example, with bank and
			// city set, card "6222" and confirmation "6223" give the mismatch toast.
			if (tv_bank.getText().toString().equals("请选择开户银行")) {
				Toast.makeText(VerifiedActivityTwo.this, "请选择开户银行", Toast.LENGTH_SHORT).show();
			} else if(cityId!=null) {
				if (et_input_card.getText().toString().equals("")) {
					Toast.makeText(VerifiedActivityTwo.this, "请输入银行卡账号", Toast.LENGTH_SHORT).show();
				} else if(et_input_card.getText().toString().equals(et_bankcardnumber_confirm.getText().toString())) {
					submitCertification();
				}else {
					Toast.makeText(VerifiedActivityTwo.this, "请确认两次银行卡号是否相同", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(VerifiedActivityTwo.this, "请选择开户行地址", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 选择银行
	private void chooseBank() {
		AlertDialog.Builder builder = new AlertDialog.Builder(VerifiedActivityTwo.this);
		builder.setIcon(R.drawable.icn_bank);
		builder.setTitle("选择银行卡");
		// 指定下拉列表的显示数据
		final String[] bank = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中信实业银行", "中国光大银行", "华夏银行", "中国民生银行",
				"广东发展银行", "平安银行股份有限公司", "招商银行", "兴业银行", "上海浦东发展银行", "中国邮政储蓄银行有限责任公司", "交通银行" };
		// 设置一个下拉的列表选择项
		builder.setItems(bank, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index in the same array that is shown, so the label
				// gets exactly the text that submitCertification compares against.
				tv_bank.setText(bank[which]);
			}
		});
		builder.show();
	}
	
	private void initCityPicker() {
		// This listener is the only place cityId is set; the city code it receives is sent
		// unchanged as the cityId form field.
		mCityPicker = AddressSelector.create(this, new AddressSelectListener() {
			
			@Override
			public void onSelected(String province, String city, String cityCode) {
				tvProvince.setText(province);
				tvCity.setText(city);
				cityId = cityCode;
			}
		});
	}

	@Override
	public void onError(String url, String error) {
		// Network errors are only logged; the user sees no message and can tap next again.
		com.jalretor.app.hpjr.network.DebugLog.debug(error);
	}

	@Override
	public void onSuccess(String url, String result) {
		com.jalretor.app.hpjr.network.DebugLog.debug(result);
		Gson gson = new Gson();
		VerifiedSuccess verifiedSuccess = gson.fromJson(result, VerifiedSuccess.class);
		// A resultCode of "1" opens the main screen and finishes this activity so Back does not
		// return to the form; any other code keeps the form open and shows the server's msg text.
		if (verifiedSuccess.getResultCode().equals("1")) {
			startActivity(new Intent(VerifiedActivityTwo.this, MainActivity.class));
			this.finish();
		}else {
			// The dialog builder is stored on the app object before being shown.
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(verifiedSuccess.getMsg());
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
			app.dialogBuilder.create().show();
		}
	}
}
