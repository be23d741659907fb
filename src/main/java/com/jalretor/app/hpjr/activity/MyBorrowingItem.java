/*
 * Shows one of the user's investment projects and lets them enter an amount and go on to buy it.
 * onResume copies the project fields from the launching Intent and sends a detail request to one
 * of two endpoints, picked by the "fragment" extra. onSuccess routes every response by URL, stores
 * parsed details in the shared app.projectDetail and then refreshes repayment method, total and
 * remaining amount from it. The buy button opens an overlay with the amount field, where "+" and
 * "-" step by 100 and a text watcher recomputes expected earnings. Confirming validates the
 * amount, then prompts for recharge or verification, or hands off to InvestmentDetailsPageItem.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.DirectInvestmentItem;
import com.jalretor.app.hpjr.model.JudgmentData;
import com.jalretor.app.hpjr.model.JudgmentResult;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.AreaPicker;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.MyProgress;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的理財----項目詳情
 */
public class MyBorrowingItem extends BaseActivity implements View.OnClickListener,
		RequestSender.ResponseListener {
	/**
	 * All of these except from_fragment's use are filled from Intent extras on every onResume;
	 * progress must parse as an int, and from_fragment is compared with equals in several places,
	 * so it must not be null.
	 */
	private String project_name_activity, from_fragment, progress,
			project_id, investment_period, real_annualrate;
	private RelativeLayout rl_my_borr_detail, rl_my_borr_recording,
			rl_my_borr_plan;
	private MyProgress progressbar;
	private Button but_immediately, but_claim_your_investment;
	private EditText tv_investment_money;
	/**
	 * tv_balance_detail holds the balance as "￥" plus a number; startInvestment and the recharge
	 * dialogs strip exactly the first character before parsing it back, so that format has to be
	 * kept.
	 */
	private TextView tv_my_borr_the_term, tv_balance_detail,
			tv_investment_money_two, tv_my_borr_digital, tv_total_project,
			tv_remaining_investment;// 总项目金额, 借款期限

	// 加减
	private long money = 0;
	/**
	 * tv_add and tv_delete are the "+" and "-" controls; each press re-reads the amount from the
	 * field into money and writes the new value back.
	 */
	private TextView tv_add, tv_delete,tv_text_progress,tv_product_name_is_preferred,
			tv_repayment;
	// 進度icon
	private RotateLoading loadingView;
	/**
	 * Loading overlay shown while a buy is pending; the transfer/financial buy branches of
	 * onSuccess and onError hide it and stop loadingView.
	 */
	private RelativeLayout rl_progressbar_two;

	/**
	 * The login check runs only when the network is available; a guest gets a greyed buy button
	 * and a dialog whose confirm opens LoginRegisterActivity and closes this screen. onResume runs
	 * after this and sets the button's background and listener again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_borrowing_item);
		start();
		getBack();

		if (NetworkUtils.isNetworkAvailable(this)) {// 检查网络
			if (app.userInfo == null) {
				/**
				 * 未登录, 按钮置灰并提示登录
				 */
				but_immediately.setBackgroundColor(getResources().getColor(
						R.color.can_not_color));
				// Every dialog in this screen is built through the builder stored on the shared
				// app object, replacing whatever builder was there before.
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(R.string.please_sign_in);
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(MyBorrowingItem.this,
								LoginRegisterActivity.class);
						intent.putExtra("fragment_me", "isFlag");
						startActivity(intent);
						finish();
					}
				});
				app.dialogBuilder.create().show();
			}
		}

	}

	@Override
	public void setListener() {
		tv_add.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// In Android, setting even a null click listener makes the view clickable, so the overlay
		// absorbs taps instead of passing them to the views beneath it.
		rl_progressbar_two.setOnClickListener(null);
		findViewById(R.id.view_immediately).setOnClickListener(this);
		but_claim_your_investment.setOnClickListener(this);
		but_immediately.setOnClickListener(this);
		// Responses for every request sent by this screen arrive in onSuccess/onError and are
		// routed there by URL.
		httpRequest.setListener(this);
		rl_my_borr_detail.setOnClickListener(this);// 项目详情
		rl_my_borr_recording.setOnClickListener(this);// 投資記錄
		rl_my_borr_plan.setOnClickListener(this);// 還款計劃

		// EditText监听输入时改变
		tv_investment_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			// Reads app.projectDetail, so it relies on a detail response having been stored before
			// the field changes.
			@Override
			public void afterTextChanged(Editable s) {

				// The cursor is shown only while the field holds text.
				if (s.length() != 0) {
					tv_investment_money.setCursorVisible(true);
				} else {
					tv_investment_money.setCursorVisible(false);
				}

				// 按还款方式计算预期收益
				if(app.projectDetail.getProductInfo().getPayInterestWay() == null){
					// A null pay-interest way, "0" and "1" all use calculateRevenue with the rate
					// string, the term in months and the raw field text.
					tv_investment_money_two.setText(InterestCalculator.calculateRevenue(real_annualrate, investment_period, s.toString())+"");

				}else if(app.projectDetail.getProductInfo().getPayInterestWay().equals("0")){
					tv_investment_money_two.setText(InterestCalculator.calculateRevenue(real_annualrate, investment_period, s.toString())+"");

				}else if(app.projectDetail.getProductInfo().getPayInterestWay().equals("1")){
					tv_investment_money_two.setText(InterestCalculator.calculateRevenue(real_annualrate, investment_period, s.toString())+"");

				}else{
					// Any other pay-interest way uses calculate instead; the boxed Double is shown
					// through string concatenation.
					Double expectedRevenue = InterestCalculator.calculate(real_annualrate, investment_period, s.toString());
					tv_investment_money_two.setText(expectedRevenue + "");
				}
			}

		});

	}

	/**
	 * Extras are re-read and the detail request is re-sent on every resume, so coming back from
	 * recharge, verification or purchase screens reloads the project from the server.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		project_id = intent.getStringExtra("projectId");
		progress = intent.getStringExtra("progress");
		project_name_activity = intent.getStringExtra("title_name");
		from_fragment = intent.getStringExtra("fragment");

		investment_period = intent.getStringExtra("limit");
		real_annualrate = intent.getStringExtra("rate");

		// The "progress" extra is a whole-percent string: "75" draws the bar at 75 and labels it
		// "75%"; a missing or non-integer extra makes Integer.parseInt throw.
		progressbar.setProgressAnimation(Integer.parseInt(progress));
		tv_text_progress.setText(progress+"%");

		// 发送请求
		getInitData(project_id, from_fragment);

		// The "limit" extra is a month count, so "12" shows as "12个月".
		tv_my_borr_the_term.setText(investment_period + "个月");

		// An account flagged isBorrower "1" loses the buy click entirely. Otherwise the
		// listener and the red background are restored, undoing any earlier greying.
		if (app.userInfo != null
				&& app.userInfo.getAccount().getIsBorrower().equals("1")) {
			but_immediately.setOnClickListener(null);
			// 设置失效点击
			but_immediately.setBackgroundColor(getResources().getColor(
					R.color.can_not_color));
		} else {
			but_immediately.setOnClickListener(this);
			but_immediately
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button_red));
		}

		// A non-empty balance is shown as "￥" plus the server string, e.g. "1500.5" becomes
		// "￥1500.5"; a missing user or empty balance shows "￥0".
		if (app.userInfo != null
				&& !app.userInfo.getAccount().getBalance().equals("")) {
			tv_balance_detail.setText("￥" + app.userInfo.getAccount().getBalance());
		} else {
			tv_balance_detail.setText("￥0");
		}

		tv_my_borr_digital.setText(real_annualrate);
		setBarTitle("项目详情");
		tv_product_name_is_preferred.setText(project_name_activity);

	}

	/**
	 * 装载数据
	 * 
	 * @param id 项目id
	 * @param fromFragment 来源页面
	 */
	private void getInitData(final String id, String fromFragment) {
		// "MyFragmentBorrowing2" selects the direct-investment detail endpoint; any other source
		// selects the transfer detail endpoint. Both send only projectId, and the reply arrives in
		// onSuccess or onError.
		if (fromFragment.equals("MyFragmentBorrowing2")) {
			// ============我的理财直投项目底部
			RequestParams params = new RequestParams();
			params.addBodyParameter("projectId", id);
			httpRequest.post("https://api.lending.example/mobile/v1/product/financial/detail", params, this);

		} else {
			// =============我的理财债权转让项目底部
			RequestParams params = new RequestParams();
			params.addBodyParameter("projectId", id);
			httpRequest.post("https://api.lending.example/mobile/v1/product/transfer/detail", params, this);

		}

	}

	/**
	 * The fields bound here are dereferenced in setListener, onResume and onClick, so this binding
	 * must happen before any of them run.
	 */
	@Override
	public void findViewById() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_text_progress = (TextView) findViewById(R.id.tv_text_progress);
		tv_product_name_is_preferred = (TextView)findViewById(R.id.tv_product_name_is_preferred);
		tv_repayment = (TextView)findViewById(R.id.tv_repayment);
		loadingView = (RotateLoading) findViewById(R.id.rotateloading_item);

		rl_my_borr_detail = (RelativeLayout) findViewById(R.id.rl_my_borr_detail);
		rl_my_borr_recording = (RelativeLayout) findViewById(R.id.rl_my_borr_recording);
		rl_my_borr_plan = (RelativeLayout) findViewById(R.id.rl_my_borr_plan);
		progressbar = (MyProgress) findViewById(R.id.progress);
		but_immediately = (Button) findViewById(R.id.but_immediately);
		but_claim_your_investment = (Button) findViewById(R.id.but_claim_your_investment);
		tv_investment_money = (EditText) findViewById(R.id.tv_investment_money);
		tv_my_borr_the_term = (TextView) findViewById(R.id.tv_my_borr_the_term);
		tv_balance_detail = (TextView) findViewById(R.id.tv_balance_detail);
		tv_investment_money_two = (TextView) findViewById(R.id.tv_investment_money_two);
		tv_my_borr_digital = (TextView) findViewById(R.id.tv_my_borr_digital);
		tv_total_project = (TextView) findViewById(R.id.tv_total_project);
		tv_remaining_investment = (TextView) findViewById(R.id.tv_remaining_investment);
		rl_progressbar_two = (RelativeLayout) findViewById(R.id.rl_progressbar_two);
	}

	@Override
	public void initData() {

	}

	/**
	 * Any failed request ends here, so the loading overlay is always hidden and the spinner
	 * stopped before the error is reported.
	 */
	@Override
	public void onError(String url, String errorMsg) {
		rl_progressbar_two.setVisibility(View.GONE);
		loadingView.stop();
		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
		app.dialogBuilder.setTitle(R.string.prompt);

		// Only an error text containing "当前网络不可用" offers network settings; its cancel button also
		// closes this screen, while other errors just show a confirm button.
		if (errorMsg.contains("当前网络不可用")) {
			app.dialogBuilder.setMessage(errorMsg);
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 点击确定, 设置网络
					NetworkUtils.openNetworkSettings(MyBorrowingItem.this);
					dialog.dismiss();
				}
			});
			app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			app.dialogBuilder.setMessage(errorMsg);
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		app.dialogBuilder.create().show();
	}

	/**
	 * Branches are chosen by URL substring in the order written, so a URL matching more than one
	 * substring is handled by the first branch it matches.
	 */
	@Override
	public void onSuccess(String url, String success) {
		Gson gson = new Gson();

		DebugLog.debug("项目详情 == " + success);
		if (url.contains("/product/financial/detail")) {
			// Overwrites the shared app.projectDetail, which the text watcher, updateProjectInfo
			// and the amount validation all read.
			app.projectDetail = gson.fromJson(success, DirectInvestmentItem.class);
			if (app.projectDetail.getResultCode().equals("1")) {
				// A project whose launch progress is at or above 100 loses its buy click and shows
				// a dialog naming its status, e.g. progress "100" with status "2" shows "已投满".
				if (Integer.parseInt(progress) >= 100) {
					but_immediately.setOnClickListener(null);
					// 设置失效点击
					but_immediately.setBackgroundColor(getResources()
							.getColor(R.color.can_not_color));

					app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
					app.dialogBuilder.setTitle(R.string.prompt);
					// Status codes "1" to "5" map to labels; any other code leaves transferStatus
					// null when it is passed to setMessage.
					String transferStatus = null;
					if (app.projectDetail.getProductInfo().getStatus().equals("1")) {
						transferStatus = "抢购中";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("2")) {
						transferStatus = "已投满";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("3")) {
						transferStatus = "待划拨";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("4")) {
						transferStatus = "结算中";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("5")) {
						transferStatus = "已结束";
					}
					app.dialogBuilder.setMessage(transferStatus);
					app.dialogBuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					app.dialogBuilder.create().show();
				}
			}

		} else if (url.contains("/product/transfer/detail")) {
			// Transfer details are parsed into the same DirectInvestmentItem type and handled the
			// same way as direct-investment details.
			app.projectDetail = gson.fromJson(success, DirectInvestmentItem.class);
			if (app.projectDetail.getResultCode().equals("1")) {
				if (Integer.parseInt(progress) >= 100) {
					but_immediately.setOnClickListener(null);
					// 设置失效点击
					but_immediately.setBackgroundColor(getResources()
							.getColor(R.color.can_not_color));

					app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
					app.dialogBuilder.setTitle(R.string.prompt);
					String transferStatus = null;
					if (app.projectDetail.getProductInfo().getStatus().equals("1")) {
						transferStatus = "抢购中";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("2")) {
						transferStatus = "已投满";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("3")) {
						transferStatus = "待划拨";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("4")) {
						transferStatus = "结算中";
					} else if (app.projectDetail.getProductInfo().getStatus().equals("5")) {
						transferStatus = "已结束";
					}

					app.dialogBuilder.setMessage(transferStatus);
					app.dialogBuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					app.dialogBuilder.create().show();
				}
			}

		} else if (url.contains("/product/buy")) {
			// Both result codes show the server message with a confirm button only; this branch
			// does not touch the loading overlay or the purchase overlay.
			JudgmentData judgeBid = gson.fromJson(success, JudgmentData.class);

			if (judgeBid.getResultCode().equals("1")) {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(judgeBid.getMsg());
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				app.dialogBuilder.create().show();

			} else {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(judgeBid.getMsg());
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			}

		} else if (url.contains("/transfer/buy")) {
			// The spinner is stopped before the result code is checked, so it is cleared on both
			// success and failure.
			JudgmentResult judgeBid = gson.fromJson(success, JudgmentResult.class);
			rl_progressbar_two.setVisibility(View.GONE);
			loadingView.stop();
			if (judgeBid.getResultCode().equals("1")) {

				// On success the purchase overlay is closed and the buy button restored before the
				// success screen opens, so it is already closed when the user comes back.
				findViewById(R.id.inc_popup_immediately_layout).setVisibility(
						View.GONE);
				findViewById(R.id.view_immediately).setVisibility(View.GONE);
				findViewById(R.id.but_immediately).setVisibility(View.VISIBLE);

				// The success screen gets the entered amount and the earnings text exactly as
				// displayed, plus project id and source page.
				Intent myborr_transfer_tran = new Intent(
						MyBorrowingItem.this,
						InvestmentSuccessActivity.class);
				myborr_transfer_tran.putExtra("tvNameProject",
						project_name_activity);
				myborr_transfer_tran.putExtra("tvInvestmentMoney",
						tv_investment_money.getText().toString());
				myborr_transfer_tran.putExtra("tvInvestmentMoneyTwo",
						tv_investment_money_two.getText().toString());
				myborr_transfer_tran.putExtra("id", project_id);
				myborr_transfer_tran.putExtra("MyBIsFragment", from_fragment);
				myborr_transfer_tran.putExtra("isNot", "myBorrowingItem");
				startActivity(myborr_transfer_tran);

			} else {

				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage(judgeBid.getMsg());
				// The "充值" button computes the shortfall as amount minus balance: with "1000"
				// entered and "￥300" shown, it passes "700.0" to RechargeActivity.
				app.dialogBuilder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.inc_popup_immediately_layout)
								.setVisibility(View.GONE);
						findViewById(R.id.view_immediately).setVisibility(
								View.GONE);
						findViewById(R.id.but_immediately).setVisibility(
								View.VISIBLE);
						Intent intent = new Intent(MyBorrowingItem.this,
								RechargeActivity.class);
						double recharge = AmountUtils.subtract(
								Double.parseDouble(tv_investment_money
										.getText().toString()),
								Double.parseDouble(tv_balance_detail.getText()
										.toString().subSequence(1,
										tv_balance_detail.length())
										.toString()));
						intent.putExtra("isRecharge_record", "shuru");
						intent.putExtra("Recharge_record", recharge + "");
						startActivity(intent);
						dialog.dismiss();
					}
				});
				app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			}

		} else if (url.contains("/financial/buy")) {
			// Handled like the transfer buy result: spinner stopped first, success opens
			// InvestmentSuccessActivity, failure offers recharge.
			JudgmentResult judgeBid = gson.fromJson(success, JudgmentResult.class);
			rl_progressbar_two.setVisibility(View.GONE);
			loadingView.stop();
			if (judgeBid.getResultCode().equals("1")) {
				findViewById(R.id.inc_popup_immediately_layout).setVisibility(
						View.GONE);
				findViewById(R.id.view_immediately).setVisibility(View.GONE);
				findViewById(R.id.but_immediately).setVisibility(View.VISIBLE);

				Intent myborr_transfer_tran = new Intent(
						MyBorrowingItem.this,
						InvestmentSuccessActivity.class);// 抢购成功
				myborr_transfer_tran.putExtra("tvNameProject",
						project_name_activity);
				myborr_transfer_tran.putExtra("tvInvestmentMoney",
						tv_investment_money.getText().toString());
				myborr_transfer_tran.putExtra("tvInvestmentMoneyTwo",
						tv_investment_money_two.getText().toString());
				myborr_transfer_tran.putExtra("id", project_id);
				myborr_transfer_tran.putExtra("MyBIsFragment", from_fragment);
				myborr_transfer_tran.putExtra("isNot", "myBorrowingItem");
				startActivity(myborr_transfer_tran);

			} else {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);

				app.dialogBuilder.setMessage(judgeBid.getMsg());
				app.dialogBuilder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.inc_popup_immediately_layout)
								.setVisibility(View.GONE);
						findViewById(R.id.view_immediately).setVisibility(
								View.GONE);
						findViewById(R.id.but_immediately).setVisibility(
								View.VISIBLE);
						Intent intent = new Intent(MyBorrowingItem.this,
								RechargeActivity.class);
						// Same shortfall formula as the transfer branch; both text fields must
						// hold plain numbers after the balance's first character is dropped.
						double recharge = AmountUtils.subtract(
								Double.parseDouble(tv_investment_money
										.getText().toString()),
								Double.parseDouble(tv_balance_detail.getText()
										.toString().subSequence(1,
										tv_balance_detail.length())
										.toString()));
						intent.putExtra("isRecharge_record", "shuru");
						intent.putExtra("Recharge_record", recharge + "");
						startActivity(intent);
						dialog.dismiss();
					}
				});
				app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			}

		}

		// This runs after every successful response, including buy results. It depends on
		// app.projectDetail having been filled by an earlier detail response.
		updateProjectInfo();

	}

	/**
	 * 更新項目訊息
	 */
	private void updateProjectInfo() {
		// A null pay-interest way, "0" and "1" all show "等额本息"; any other value shows "到期还本付息".
		if(app.projectDetail.getProductInfo().getPayInterestWay() == null){
			tv_repayment.setText("等额本息");
		}else if(app.projectDetail.getProductInfo().getPayInterestWay().equals("0")){
			tv_repayment.setText("等额本息");
		}else if(app.projectDetail.getProductInfo().getPayInterestWay().equals("1")){
			tv_repayment.setText("等额本息");
		}else{
			tv_repayment.setText("到期还本付息");
		}

		tv_total_project.setText(app.projectDetail.getProductInfo().getFinancingAmount());
		// The remaining amount is shown as the server's string and later parsed with
		// Double.parseDouble by the buy and subscribe handlers, so it must stay numeric.
		tv_remaining_investment.setText(app.projectDetail.getProductInfo().getLeftCopies());
	}

	@Override
	public void onClick(View v) {
		double max_money;
		switch (v.getId()) {
		case R.id.but_claim_your_investment:// 认购

			// 判断输入的投资金额大于最小投资金额
			AreaPicker.hideKeyboard(but_claim_your_investment,
					MyBorrowingItem.this);

			// Both limits come from the server data: remaining from the displayed left-copies
			// text, the minimum from getAtleastMoney.
			Double remainingInvestmentMoney = Double
					.parseDouble(tv_remaining_investment.getText().toString());
			Double startMoney = Double.parseDouble(app.projectDetail.getProductInfo()
					.getAtleastMoney());
			// The empty check comes first so parseDouble is never reached with "". With minimum
			// 100 and remaining 5000: 50 fails as below the minimum, 6000 fails as over the
			// remaining amount, and 300 passes. With remaining 60 below a minimum of 100, only
			// exactly 60 passes.
			if (tv_investment_money.getText().toString().equals("")
					|| tv_investment_money.getText().toString() == null
					&& remainingInvestmentMoney >= startMoney
					|| Double.parseDouble(tv_investment_money.getText()
							.toString()) < startMoney
					&& remainingInvestmentMoney >= startMoney
					|| Double.parseDouble(tv_investment_money.getText()
							.toString()) > remainingInvestmentMoney
					|| remainingInvestmentMoney < startMoney
					&& remainingInvestmentMoney != Double
							.parseDouble(tv_investment_money.getText()
									.toString())) {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
				app.dialogBuilder.setTitle(R.string.prompt);
				if (tv_investment_money.getText().toString().equals("")
						|| tv_investment_money.getText().toString() == null) {

					app.dialogBuilder.setMessage("输入金额有误，请重新输入");
				} else if (Double.parseDouble(tv_investment_money.getText()
						.toString()) < startMoney
						&& remainingInvestmentMoney >= startMoney) {
					// The minimum is parsed again with Integer.parseInt for the message, so here
					// it must be a whole-number string such as "100".
					int min_money = Integer.parseInt(app.projectDetail.getProductInfo()
							.getAtleastMoney());
					app.dialogBuilder.setMessage("起投金额不得少于" + min_money + "元");
				} else if (Double.parseDouble(tv_investment_money.getText()
						.toString()) > remainingInvestmentMoney) {
					app.dialogBuilder.setMessage("投资金额超出可投金额，请重新输入");
				} else if (remainingInvestmentMoney < startMoney
						&& remainingInvestmentMoney != Double
								.parseDouble(tv_investment_money.getText()
										.toString())) {
					app.dialogBuilder.setMessage("资金输入有误");
				}
				app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
				// After the error dialog, focus goes back to the amount field so the user can
				// correct it.
				tv_investment_money.setFocusable(true);
				tv_investment_money.setFocusableInTouchMode(true);
				tv_investment_money.requestFocus();
			} else {

				// A signed-in user with a non-empty account name proceeds; otherwise the dialog
				// offers VerifiedActivity instead.
				if (app.userInfo != null
						&& !app.userInfo.getAccount().getName().equals("")) {
					startInvestment();

				} else {
					app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
					app.dialogBuilder.setTitle(R.string.prompt);

					app.dialogBuilder.setMessage(R.string.text_please_verified);
					app.dialogBuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent verifyIntent = new Intent(
											MyBorrowingItem.this,
											VerifiedActivity.class);
									startActivity(verifyIntent);
								}
							});
					app.dialogBuilder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					app.dialogBuilder.create().show();
				}

			}

			break;

		// "+" steps the amount by 100, starting from 0 when the field is empty or holds the hint
		// text.
		case R.id.tv_add:// 加
			// Empty text or the hint text counts as 0, giving 100; otherwise the value is
			// truncated to a long first, so "250" becomes 350 and "12.7" becomes 112.
			if (!tv_investment_money.getText().toString().equals("")
					&& !tv_investment_money.getText().toString()
							.equals("输入投资金额")) {
				money = (long) Double.parseDouble(tv_investment_money.getText()
						.toString());
				money = money + 100;
			} else {
				money = 0;
				money = money + 100;
			}
			tv_investment_money.setText(money + "");
			break;

		case R.id.tv_delete:// 减
			// Empty text, the hint, "0" and anything below 100 reset the field to "0" with a
			// toast; these checks come before parseDouble, so it never sees "" or the hint.
			// Otherwise "350" becomes 250 and "150.9" becomes 50.
			if (tv_investment_money.getText().toString().equals("")
					|| tv_investment_money.getText().toString()
							.equals("输入投资金额")
					|| tv_investment_money.getText().toString().equals("0")
					|| Double.parseDouble(tv_investment_money.getText()
							.toString()) < 100) {
				money = 0;
				Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
			} else {
				money = (long) Double.parseDouble(tv_investment_money.getText()
						.toString());
				money = money - 100;
			}
			tv_investment_money.setText(money + "");
			break;

		case R.id.but_immediately:// 购买

			// When less than 100 remains, the field is prefilled with the remaining amount as a
			// double string, e.g. 60 becomes "60.0", before the overlay opens.
			max_money = Double.parseDouble(tv_remaining_investment.getText().toString());
			if(max_money<100){
				tv_investment_money.setText(max_money+"");
			}

			if (tv_investment_money.getText().toString().length() != 0) {
				tv_investment_money.setCursorVisible(true);
			} else {
				tv_investment_money.setCursorVisible(false);
			}
			// Opening the purchase overlay shows the popup and dimmed background and hides the buy
			// button; the background click, back key and successful paths reverse all three.
			findViewById(R.id.inc_popup_immediately_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.view_immediately).setVisibility(View.VISIBLE);
			findViewById(R.id.but_immediately).setVisibility(View.GONE);

			break;

		// Tapping the dimmed background hides the keyboard and closes the overlay without buying.
		case R.id.view_immediately:// 背景
			AreaPicker.hideKeyboard(findViewById(R.id.view_immediately),
					MyBorrowingItem.this);
			findViewById(R.id.inc_popup_immediately_layout).setVisibility(
					View.GONE);
			findViewById(R.id.view_immediately).setVisibility(View.GONE);
			findViewById(R.id.but_immediately).setVisibility(View.VISIBLE);
			break;

		case R.id.rl_my_borr_detail:// 项目详情

			Intent myborr_detail = new Intent(this, ProjectDetails.class);
			startActivity(myborr_detail);

			break;
		case R.id.rl_my_borr_recording:// 投资记录
			Intent myborr_recording = new Intent(this, InvestmentRecord.class);
			myborr_recording.putExtra("setstring", "myBorrowingItem");

			// The records screen receives "MyFragmentBorrowing2" for direct investments and
			// "MyFragmentBorrowing3" for every other source, plus the project id.
			if (from_fragment.equals("MyFragmentBorrowing2")) {
				myborr_recording.putExtra("myfrag", "MyFragmentBorrowing2");
			} else {
				myborr_recording.putExtra("myfrag", "MyFragmentBorrowing3");
			}
			myborr_recording.putExtra("id", project_id);
			startActivity(myborr_recording);
			break;
		case R.id.rl_my_borr_plan:// 还款计划
			Intent myborr_plan = new Intent(this, RepaymentPlan.class);
			// The repayment plan gets the same two-way source label but no project id.
			if (from_fragment.equals("MyFragmentBorrowing2")) {
				myborr_plan.putExtra("isMyFragment", "MyFragmentBorrowing2");
			} else {
				myborr_plan.putExtra("isMyFragment", "MyFragmentBorrowing3");
			}
			startActivity(myborr_plan);

			break;
		default:
			break;
		}
	}

	/**
	 * 开始投资
	 */
	private void startInvestment() {

		// 投资金额输入框内的值
		double investmentAmount = Double
				.parseDouble(tv_investment_money.getText().toString());
		// 账户余额
		double balance = Double
				.parseDouble(tv_balance_detail.getText().toString()
						.subSequence(1, tv_balance_detail.length()).toString());

		// A positive result means the balance is short: 1000 entered against "￥1200" gives -200
		// and continues, and 1000 against "￥300" gives 700 and prompts for recharge.
		double recharge = AmountUtils.subtract(investmentAmount,
				balance);

		// 余额不足时提示充值
		if (recharge > 0) {
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage("您的账户余额不足");
			// The shortfall computed above is passed as the recharge amount, e.g. "700.0".
			app.dialogBuilder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(MyBorrowingItem.this,
							RechargeActivity.class);
					intent.putExtra("isRecharge_record", "shuru");
					intent.putExtra("Recharge_record", recharge + "");
					startActivity(intent);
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

			AreaPicker.hideKeyboard(but_claim_your_investment,
					MyBorrowingItem.this);
			// Hands the purchase to InvestmentDetailsPageItem with the displayed name, rate, term,
			// amount, earnings and parsed balance; "type" is "2" for direct investments and "3"
			// otherwise.
			Intent intent = new Intent(MyBorrowingItem.this,
					InvestmentDetailsPageItem.class);
			intent.putExtra("PRODUCT_NAME", project_name_activity);
			intent.putExtra("APR", real_annualrate);
			intent.putExtra("INVESTMENT_PERIODS", investment_period);
			intent.putExtra("INVESTMENT_AMOUNT",
					tv_investment_money.getText().toString());
			intent.putExtra("EARNINGS", tv_investment_money_two.getText()
					.toString());
			intent.putExtra("PROJECTID", project_id);
			intent.putExtra("TVBALANCE", balance + "");
			intent.putExtra("value4", from_fragment);

			if (from_fragment.equals("MyFragmentBorrowing2")) {
				intent.putExtra("type", "2");
			} else {
				intent.putExtra("type", "3");
			}
			startActivity(intent);
			// The overlay is closed after the next screen is started, so it is not open when the
			// user returns.
			findViewById(R.id.but_immediately).setVisibility(View.VISIBLE);
			findViewById(R.id.view_immediately).setVisibility(View.GONE);
			findViewById(R.id.inc_popup_immediately_layout).setVisibility(
					View.GONE);

		}

	}

	/**
	 * While the purchase overlay is open, a first back press closes it instead of leaving;
	 * auto-repeated presses are ignored by the repeat-count check and that press never reaches the
	 * superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (findViewById(R.id.view_immediately).getVisibility() == View.VISIBLE
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			findViewById(R.id.inc_popup_immediately_layout).setVisibility(
					View.GONE);
			findViewById(R.id.view_immediately).setVisibility(View.GONE);
			findViewById(R.id.but_immediately).setVisibility(View.VISIBLE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
