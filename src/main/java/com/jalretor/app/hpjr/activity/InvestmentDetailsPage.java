/*
 * Shows one investment product, lets the user pick an amount and hands a valid purchase on to a
 * confirmation, recharge, real-name or login screen. onResume picks the product from the "str"
 * extra, copies its period, rate, minimum and id from app.appConfig into fields, and then sets a
 * default amount of 10000. The ruler, the amount field and its text watcher keep each other in
 * step and recompute the expected return from those fields. The buy button opens a popup with its
 * own amount field and ±100 buttons. Confirming checks that amount against the minimum, real-name
 * status and balance before leaving the page.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.AreaPicker;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.jalretor.app.hpjr.widget.scale.RulerWheel;

/**
 * 产品投资详情页面
 */
public class InvestmentDetailsPage extends BaseActivity implements View.OnClickListener{
	/**
	 * Plus and minus buttons; each press moves the popup amount by 100.
	 */
	private TextView tvAddInvestmentMoney,tvDeleteInvestmentMoney;
	private ImageView ivBack;
	private TextView tvTitle;
	private RotateLoading rotateloading;
	private RelativeLayout rlProgressbar;
	/**
	 * tvfromcast holds the minimum purchase and tvBalance the balance as text; both are parsed
	 * back into numbers when a purchase is confirmed, so they must hold numeric strings.
	 */
	private TextView tvfromcast,tvdigital,tvBankAccumulativeEearnings,tvExpectedReturn,tvBalance,tvTermInvestment,tv_put_forward;
	private RulerWheel rulerWheel;
	/**
	 * curValue_tv is the amount kept in step with the ruler; tv_investment_money is the separate
	 * amount typed in the purchase popup.
	 */
	private EditText curValue_tv,tv_investment_money;
	private RelativeLayout rl_investment_detail,rl_investment_record;

	private Button but_buy_now,but_claim_your_investment;
	/**
	 * Stay null until loadProduct copies them from the selected product; the return calculations
	 * and the confirmation intent read them.
	 */
	private String investmentPeriod = null,annualRate = null,productName = null;//投资期限，年化,产品名称

	/**
	 * Scratch value for the ±100 buttons; each press reads it again from the popup text, so it
	 * never drifts from what is shown.
	 */
	private long investmentAmount = 0;//投资金额
	/**
	 * strId comes from the "id" extra and goes to the record page; projectId comes from the
	 * product and goes to the confirmation page.
	 */
	private String strId,projectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after the layout is set, so this must come before start() and anything
		// that reaches the view fields.
		setContentView(R.layout.investment_details_page);
		start();

	}

	@Override
	public void findViewById() {
		tvAddInvestmentMoney = (TextView) this.findViewById(R.id.tv_add);
		tvDeleteInvestmentMoney = (TextView) this.findViewById(R.id.tv_delete);
		ivBack = (ImageView) this.findViewById(R.id.iv_head_back_hand);
		tvTitle = (TextView) this.findViewById(R.id.tv_head_hand);
		rotateloading = (RotateLoading) this.findViewById(R.id.rotateloading);
		rlProgressbar = (RelativeLayout) this.findViewById(R.id.rl_progressbar_page);
		tvfromcast = (TextView) this.findViewById(R.id.tv_from_cast);
		tvdigital = (TextView) this.findViewById(R.id.tv_digital);
		rulerWheel = (RulerWheel) this.findViewById(R.id.ruler_view);
		curValue_tv = (EditText) this.findViewById(R.id.curValue_tv);
		tvExpectedReturn = (TextView) this.findViewById(R.id.tv_expected_return);
		tvBankAccumulativeEearnings = (TextView) this.findViewById(R.id.tv_bank_earnings);
		rl_investment_detail = (RelativeLayout) this.findViewById(R.id.rl_investment_detail);//投资详情
		rl_investment_record = (RelativeLayout) this.findViewById(R.id.rl_investment_recording);//投资记录
		tvTermInvestment = (TextView) this.findViewById(R.id.tv_term_investment);//投资期限
		tvBalance = (TextView) this.findViewById(R.id.tv_balance);//余额

		but_buy_now = (Button) this.findViewById(R.id.but_buy_now);
		tv_investment_money = (EditText) this.findViewById(R.id.tv_investment_money);
		tv_put_forward = (TextView) this.findViewById(R.id.tv_investment_money_two);
		but_claim_your_investment = (Button) this.findViewById(R.id.but_claim_your_investment);
	}


	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		tvAddInvestmentMoney.setOnClickListener(this);
		tvDeleteInvestmentMoney.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// Registering even a null listener makes the loading overlay clickable, so taps on it are
		// consumed rather than reaching the views beneath.
		rlProgressbar.setOnClickListener(null);
		tv_investment_money.setOnClickListener(this);
		but_claim_your_investment.setOnClickListener(this);
		rl_investment_detail.setOnClickListener(this);//投资详情
		rl_investment_record.setOnClickListener(this);//投资记录
		but_buy_now.setOnClickListener(this);
		// The dimmed area behind the purchase popup; tapping it closes the popup (see onClick).
		findViewById(R.id.view_investment).setOnClickListener(this);

		curValue_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String curStr = s.toString();//金额

				// Empty text becomes "0" so that the ruler and the calculator always get a number
				// string.
				if (curStr.toString().equals("")) {
					curStr = "0";
				}
				//输入金额变化时，同步尺子位置
				rulerWheel.setSelectedValue(curStr);
				Double expectedReturn = InterestCalculator.calculate(annualRate, investmentPeriod, curStr);//预计收益
				// Same amount and period but a fixed rate of 2.75, shown in
				// tvBankAccumulativeEearnings beside the product's expected return.
				Double bankAccumulativeEearnings = InterestCalculator.calculate(2.75, investmentPeriod, curStr);
				tvExpectedReturn.setText(expectedReturn.toString());
				tvBankAccumulativeEearnings.setText(bankAccumulativeEearnings.toString());

			}
		});
		tv_investment_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The popup amount only drives tv_put_forward, and that text is later sent as
				// EARNINGS to the confirmation page.
				String curStr = s.toString();
				if (curStr.toString().equals("")) {
					curStr = "0";
				}

				Double expectedReturn = InterestCalculator.calculate(annualRate, investmentPeriod, curStr);//预计收益
				tv_put_forward.setText(expectedReturn.toString());

			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (app.userInfo!=null) {
			// A borrower flag of "1" removes the click listener and greys the button, so borrowers
			// cannot open the popup.
			if (app.userInfo.getAccount().getIsBorrower().equals("1")) {//判断1>不能购买
				but_buy_now.setOnClickListener(null);
				but_buy_now.setBackgroundColor(getResources().getColor(R.color.can_not_color));
			}else{
				but_buy_now.setOnClickListener(this);
				but_buy_now.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
			}
		}else{
			// When logged out, the button is only greyed; the listener from setListener stays, so
			// a tap reaches onClick and shows the login prompt.
			but_buy_now.setBackgroundColor(getResources().getColor(R.color.can_not_color));//用户未登录时按钮显示为灰色
		}
		// Currently empty; it is called on every resume before the ruler is rebuilt.
		resetState();
		// Rebuilt on each resume, replacing the previous scrolling listener with a fresh one bound
		// to the current fields.
		setupRuler();
		if (!NetworkUtils.isNetworkAvailable(this)) {//如果检测到没有网络
			// With no network the product is never loaded. The dialog appears only when neither
			// Wi-Fi nor mobile reports a connection.
			if (NetworkUtils.isWifiConnected(this) || NetworkUtils.isMobileConnected(this)) {
			} else {
				app.showConfirmDialog("当前网络不可用,请检查你的网络设置", this, true);
			}
		} else {
			Intent intent = getIntent();
			String index = intent.getStringExtra("str");//接受上个页面的数据，String类型
			productName = intent.getStringExtra("CPname");
			strId = intent.getStringExtra("id");//调用记录时接收ID
			// Needs the "str" extra. "MyFragment1" to "MyFragment6" map to list indices 0 to 5;
			// any other value leaves the product fields unchanged.
			if (index.equals("MyFragment1")) {
				loadProduct(0);
			}else if(index.equals("MyFragment2")) {
				loadProduct(1);
			}else if(index.equals("MyFragment3")) {
				loadProduct(2);
			}else if(index.equals("MyFragment4")) {
				loadProduct(3);
			}else if(index.equals("MyFragment5")) {
				loadProduct(4);
			}else if(index.equals("MyFragment6")) {
				loadProduct(5);
			}
			if (app.userInfo==null) {
				// "0.0" keeps the balance text numeric for the parse in submitInvestment.
				tvBalance.setText("0.0");
			}else{
				tvBalance.setText(app.userInfo.getAccount().getBalance());		
			}
		}

		// Runs after loadProduct, so the watcher this fires computes the returns with the rate
		// just loaded. It resets the amount to 10000 on every resume.
		curValue_tv.setText("10000");
		rulerWheel.setSelectedValue("10000");
	}
	private void resetState() {
	}

	private void loadProduct(int i) {
		// Does nothing if no config is loaded. Index i must be within the product list.
		if (app.appConfig!=null) {
			tvTitle.setText(app.appConfig.getList().get(i).getName());
			investmentPeriod = app.appConfig.getList().get(i).getLimit();
			tvTermInvestment.setText(investmentPeriod+"期");
			annualRate = app.appConfig.getList().get(i).getRate();
			// Shows only the whole part of the rate, e.g. "8.5" is shown as 8; this truncated text
			// is what is later sent as APR.
			tvdigital.setText((int)Double.parseDouble(annualRate)+"");
			tvfromcast.setText(app.appConfig.getList().get(i).getLowestBuy());
			tvdigital.getPaint().setFakeBoldText(true);//true:加粗，false:不加粗
			projectId = app.appConfig.getList().get(i).getProductId();
		}

	}

	private void setupRuler() {
		// The ruler's scale values come from the shared app.numberList.
		rulerWheel.setData(app.numberList);
		rulerWheel.setScrollingListener(new RulerWheel.ScrollingListener<String>() {
			@Override
			public void onScrollStarted(RulerWheel sender) {
			}

			@Override
			public void onScrolled(RulerWheel sender, String time, String value) {
				// Writing the field also fires its text watcher. The returns below are still
				// computed directly from the ruler's value string.
				curValue_tv.setText(value+"");
				Double expectedReturn = InterestCalculator.calculate(annualRate, investmentPeriod, value);//预计收益
				Double bankAccumulativeEearnings = InterestCalculator.calculate(2.75, investmentPeriod, value);
				tvExpectedReturn.setText(expectedReturn.toString());
				tvBankAccumulativeEearnings.setText(bankAccumulativeEearnings.toString());
			}

			@Override
			public void onScrollFinished(RulerWheel sender) {
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false when a single Back press only closes the popup.
		boolean ret = false;
		// While the popup is open, the first Back press closes it and shows the
		// buy button again, instead of leaving the screen. Repeated key events go to the default
		// handling.
		if(findViewById(R.id.view_investment).getVisibility()==View.VISIBLE){//判断弹出框是否显示
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					findViewById(R.id.inc_popup_investment_layout).setVisibility(View.GONE);
					findViewById(R.id.view_investment).setVisibility(View.GONE);
					findViewById(R.id.but_buy_now).setVisibility(View.VISIBLE);
				} else {
					ret = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_back_hand:
			finish();
			break;
		case R.id.but_buy_now://购买
			if (app.userInfo!=null) {
				// Shows the popup and its backdrop, hides the buy button, and pre-fills the popup
				// with the ruler amount unless that amount is "0".
				findViewById(R.id.inc_popup_investment_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.view_investment).setVisibility(View.VISIBLE);
				findViewById(R.id.but_buy_now).setVisibility(View.GONE);
				if (!curValue_tv.getText().toString().equals("0")) {
					tv_investment_money.setText(curValue_tv.getText().toString());
				}
			}else {
				//未登录
				app.dialogBuilder= new DialogFactory.AlertDialogBuilder(InvestmentDetailsPage.this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(R.string.please_sign_in);
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//登录
						dialog.dismiss();
						Intent intent_me = new Intent(InvestmentDetailsPage.this,LoginRegisterActivity.class);    			
						// "isFlag" is passed under "fragment_me" to the login screen; this page
						// then finishes, so after login the user does not come back here.
						intent_me.putExtra("fragment_me","isFlag");
						startActivity(intent_me);
						InvestmentDetailsPage.this.finish();
					}
				});
				app.dialogBuilder.create().show();
			}
			break;
		case R.id.tv_add://点击加号
			// The hint text is also treated as empty. From empty, one press gives 100. Otherwise
			// the current text is read as a number and any decimal part is dropped.
			if (tv_investment_money.getText().toString().equals("")||tv_investment_money.getText().toString().equals("输入投资金额")) {
				investmentAmount = 0;
				investmentAmount += 100;
			}else {
				investmentAmount = (long) Double.parseDouble(tv_investment_money.getText().toString());
				investmentAmount += 100;
			}
			// Example: "250.7" is read as 250 and then shown as "350".
			tv_investment_money.setText(investmentAmount+"");
			break;
		case R.id.tv_delete://点击减号
			// The checks run left to right and stop at the first true one, so the empty and hint
			// texts are never parsed. Example: "150" becomes "50"; the next press finds 50 < 100,
			// shows "0" and shows the toast.
			if (tv_investment_money.getText().toString().equals("")||tv_investment_money.getText().toString().equals("输入投资金额")||tv_investment_money.getText().toString().equals("0")||Double.parseDouble(tv_investment_money.getText().toString())<100) {
				investmentAmount = 0;
				Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
			}else {
				investmentAmount = (long) Double.parseDouble(tv_investment_money.getText().toString());
				investmentAmount -= 100;
			}
			tv_investment_money.setText(investmentAmount+"");
			break;

		case R.id.but_claim_your_investment://点击确定购买
		{
			// Empty text is caught before parsing; zero or negative amounts also get the prompt,
			// and focus goes back to the amount field.
			if (tv_investment_money.getText().toString().equals("") || tv_investment_money.getText().toString()==null||Double.parseDouble(tv_investment_money.getText().toString())<=0) {

				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(InvestmentDetailsPage.this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage("请输入金额");
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				app.dialogBuilder.create().show();
				tv_investment_money.setFocusable(true);
				tv_investment_money.setFocusableInTouchMode(true);
				tv_investment_money.requestFocus();

			}else {
				// The minimum is read from the text loadProduct put in tvfromcast. Example: a
				// minimum of 100 and an entry of 50 shows the "below minimum" dialog.
				double money = Double.parseDouble(tvfromcast.getText().toString()); //起投金额

				if (Double.parseDouble(tv_investment_money.getText().toString()) < money) {
					app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
					app.dialogBuilder.setTitle(R.string.prompt);
					app.dialogBuilder.setMessage("少于起投金额，请重新输入");
					app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Also hides the loading overlay when the dialog is dismissed.
							findViewById(R.id.rl_progressbar_page).setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
					app.dialogBuilder.create().show();
				} else {
					// The keyboard is closed before the balance and real-name checks open dialogs
					// or new screens.
					AreaPicker.hideKeyboard(but_claim_your_investment,this);
					submitInvestment();//确认购买
				}
			}
		}
			break;
		case R.id.rl_investment_detail://投资详情
			Intent intentDetails = new Intent(this,ProductDetailsActivity.class);
			intentDetails.putExtra("strName", productName);
			intentDetails.putExtra("cast", tvfromcast.getText().toString());
			startActivity(intentDetails);
			break;
		case R.id.rl_investment_recording://投资记录
			Intent intentRecord = new Intent(this,InvestmentRecord.class);
			intentRecord.putExtra("setstring","Record");
			// strId is forwarded unchanged, so it is null when the opening intent had no "id"
			// extra.
			intentRecord.putExtra("id", strId);
			startActivity(intentRecord);
			break;
		case R.id.view_investment://弹框布局下的空白区域
			// Closes the popup the same way a Back press does, and also hides the keyboard.
			AreaPicker.hideKeyboard(findViewById(R.id.view_investment),this);
			findViewById(R.id.inc_popup_investment_layout).setVisibility(View.GONE);
			findViewById(R.id.view_investment).setVisibility(View.GONE);
			findViewById(R.id.but_buy_now).setVisibility(View.VISIBLE);
			break;
		}
	}
	public void submitInvestment() {
		//判断输入金额是否大于余额
		double inputMoney = Double.parseDouble(tv_investment_money.getText().toString());
		// A positive result is the shortfall. Example: an amount of 5000 and a balance of 3200
		// give 1800.
		double difference = AmountUtils.subtract(inputMoney, Double.parseDouble(tvBalance.getText().toString()));
		// A logged-in user with an empty account name is sent to real-name verification first, and
		// this page finishes. When userInfo is null, this check is skipped and the balance check
		// runs.
		if (app.userInfo!=null&&app.userInfo.getAccount().getName().equals("")) {
			//判断是否实名认证
			app.dialogBuilder= new DialogFactory.AlertDialogBuilder(InvestmentDetailsPage.this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage("用户还未实名！");
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					findViewById(R.id.but_buy_now).setVisibility(View.VISIBLE);
					findViewById(R.id.inc_popup_investment_layout).setVisibility(View.GONE);
					findViewById(R.id.view_investment).setVisibility(View.GONE);
					//实名认证
					Intent intent_me = new Intent(InvestmentDetailsPage.this,VerifiedActivity.class);    			
					startActivity(intent_me);
					InvestmentDetailsPage.this.finish();

					dialog.dismiss();
				}
			});
			app.dialogBuilder.create().show();
		}else {

			// Only a strictly positive shortfall asks for a recharge; an amount equal to the
			// balance goes on to confirmation.
			if (difference > 0) {
				//如果输入金额大于余额弹出提示框选择是否充值
				app.dialogBuilder= new DialogFactory.AlertDialogBuilder(InvestmentDetailsPage.this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage("您的账户余额不足");
				app.dialogBuilder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.but_buy_now).setVisibility(View.VISIBLE);
						findViewById(R.id.inc_popup_investment_layout).setVisibility(View.GONE);
						findViewById(R.id.view_investment).setVisibility(View.GONE);
						//跳转至充值页面(原生)
						Intent intent_recharge = new Intent(InvestmentDetailsPage.this,RechargeActivity.class);
						//需要充值的差额
						double difference = AmountUtils.subtract(Double.parseDouble(tv_investment_money.getText().toString()), Double.parseDouble(tvBalance.getText().toString()));
						intent_recharge.putExtra("isRecharge_record", "shuru");
						intent_recharge.putExtra("Recharge_record", difference+"");
						startActivity(intent_recharge);
						dialog.dismiss();
					}
				});
				app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			} else {
				// Everything sent here is taken from the displayed texts and the fields set by
				// loadProduct, so the confirmation screen sees exactly what this page shows.
				Intent intent = new Intent(this,InvestmentDetailsPageItem.class);
				//投资确认页面
				intent.putExtra("PRODUCT_NAME",tvTitle.getText().toString()); // 产品名称
				intent.putExtra("APR", tvdigital.getText().toString()); // 年化率
				intent.putExtra("INVESTMENT_PERIODS", investmentPeriod); // 投资期限
				intent.putExtra("INVESTMENT_AMOUNT", tv_investment_money.getText().toString()); // 投资金额
				intent.putExtra("EARNINGS", tv_put_forward.getText().toString());//收益
				intent.putExtra("PROJECTID", projectId);
				intent.putExtra("TVBALANCE",tvBalance.getText().toString());//余额
				intent.putExtra("type", "1");
				startActivity(intent);
				// Closes the popup after starting confirmation, so returning to this page shows
				// the buy button again.
				findViewById(R.id.inc_popup_investment_layout).setVisibility(View.GONE);
				findViewById(R.id.view_investment).setVisibility(View.GONE);
				findViewById(R.id.but_buy_now).setVisibility(View.VISIBLE);
			}
		}
	}
}
