package com.jalretor.app.hpjr.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.CommonProblemActivity;
import com.jalretor.app.hpjr.activity.LoanActivity;
import com.jalretor.app.hpjr.activity.LoginRegisterActivity;
import com.jalretor.app.hpjr.activity.MyCoupon;
import com.jalretor.app.hpjr.activity.MyInvestmentActivity;
import com.jalretor.app.hpjr.activity.MyMoneyBackActivity;
import com.jalretor.app.hpjr.activity.PersonalCenterActivity;
import com.jalretor.app.hpjr.activity.QRCodeActivity;
import com.jalretor.app.hpjr.activity.RechargeActivity;
import com.jalretor.app.hpjr.activity.SttingActivity;
import com.jalretor.app.hpjr.activity.TransactionRecord;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.activity.WithdrawActivity;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.AVLoadingIndicatorView;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

/**
 * Account ("me") screen: shows balances from AppState.userData, refreshes them from the server on
 * l(), and routes menu taps to their activities. It registers itself as the ApiClient listener, so
 * responses arrive in onSuccess2.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, RequestSender.ResponseListener
{
	private TextView totalAccountsText;
	private TextView totalAssetsText;
	private TextView moneyCollectionText;
	private TextView moneyInterestText;
	private TextView availableAmountText;
	private TextView phoneText;
	private Button rechargeButton;
	private Button withdrawButton;
	private RelativeLayout loanLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout settingsLayout;
	private RelativeLayout qrCodeLayout;
	private RelativeLayout personalCenterLayout;
	private RelativeLayout commonProblemLayout;
	private RelativeLayout moneyBackLayout;
	private RelativeLayout investmentLayout;
	private RelativeLayout transactionRecordLayout;
	private RelativeLayout topLayout;
	private AVLoadingIndicatorView loadingIndicator1;
	private AVLoadingIndicatorView loadingIndicator3;
	private AVLoadingIndicatorView loadingIndicator4;
	private AVLoadingIndicatorView loadingIndicator7;
	private AVLoadingIndicatorView loadingIndicator8;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_me_layout, container, false);
		
		initView(view);
		
		return view;
	}
	
	/**
	 * Withdrawal needs a real name on record. An empty real name shows a prompt offering
	 * verification instead of opening the withdraw screen.
	 */
	private void startWithdraw()
	{
		// Compares against "" only, so a null real name throws here rather than taking the prompt
		// branch.
		if(!AppState.userData.getData().getRealName().equals(""))
		{
			Intent intent = new Intent(c(),WithdrawActivity.class);
			a(intent);
		}
		else
		{
			// The builder is stored on shared AppState, so each prompt replaces whatever builder
			// was there before.
			AppState.dialogBuilder = new DialogFactory.AlertDialogBuilder(c());
			AppState.dialogBuilder.setTitle(R.string.prompt);
			AppState.dialogBuilder.setMessage(R.string.text_please_verified);
			AppState.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					Intent intent = new Intent(c(), VerifiedActivity.class);
					a(intent);
				}
			});
			AppState.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AppState.dialogBuilder.create().show();
		}
	}
	
	/**
	 * Same real-name gate as startWithdraw, leading to the recharge screen instead.
	 */
	private void startRecharge()
	{
		if(!AppState.userData.getData().getRealName().equals(""))
		{
			Intent intent = new Intent(c(),RechargeActivity.class);
			a(intent);
		}
		else
		{
			AppState.dialogBuilder = new DialogFactory.AlertDialogBuilder(c());
			AppState.dialogBuilder.setTitle(R.string.prompt);
			AppState.dialogBuilder.setMessage(R.string.text_please_verified);
			AppState.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					Intent intent = new Intent(c(), VerifiedActivity.class);
					a(intent);
				}
			});
			AppState.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AppState.dialogBuilder.create().show();
		}
	}
	
	/**
	 * Swaps the amount fields for spinners while a request is pending. The phone and
	 * total-accounts texts stay visible throughout.
	 */
	private void showLoading()
	{
		loadingIndicator1.setVisibility(View.VISIBLE);
		loadingIndicator7.setVisibility(View.VISIBLE);
		loadingIndicator8.setVisibility(View.VISIBLE);
		
		totalAssetsText.setVisibility(View.GONE);
		
		loadingIndicator3.setVisibility(View.VISIBLE);
		moneyCollectionText.setVisibility(View.GONE);
		
		loadingIndicator4.setVisibility(View.VISIBLE);
		moneyInterestText.setVisibility(View.GONE);
		
		availableAmountText.setVisibility(View.GONE);
	}
	
	/**
	 * Exact inverse of showLoading. Called only after refreshAccountView has filled the amounts,
	 * so the texts never appear empty.
	 */
	private void hideLoading()
	{
		loadingIndicator1.setVisibility(View.GONE);
		loadingIndicator7.setVisibility(View.GONE);
		loadingIndicator8.setVisibility(View.GONE);
		
		totalAssetsText.setVisibility(View.VISIBLE);
		
		loadingIndicator3.setVisibility(View.GONE);
		moneyCollectionText.setVisibility(View.VISIBLE);
		
		loadingIndicator4.setVisibility(View.GONE);
		moneyInterestText.setVisibility(View.VISIBLE);
		
		availableAmountText.setVisibility(View.VISIBLE);
	}
	
	private void requestAccountData()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", AppState.userData.getData().getUserId());
		// The reply arrives through onSuccess2, because setListeners registered this fragment with
		// ApiClient.
		ApiClient.post("https://api.lender.example/mobile/v1/user/account/data", params, c());
	}
	
	/**
	 * Fills the screen from AppState.userData. Every amount string must parse as a double, or
	 * parseDouble throws; null or empty values are not guarded here, except received earnings.
	 */
	private void refreshAccountView()
	{
		// Always shows two decimals with at least one integer digit. For example, 5 becomes "5.00"
		// and 0.456 becomes "0.46".
		DecimalFormat df = new DecimalFormat("######0.00");
		
		if(AppState.userData != null)
		{
			phoneText.setText(AppState.userData.getData().getPhone());
			
			double dCollection = Double.parseDouble(AppState.userData.getData().getCollectionAmount());
			moneyCollectionText.setText(""+ df.format(dCollection));			
			moneyCollectionText.getPaint().setFakeBoldText(true);
			
			double dInterest = Double.parseDouble(AppState.userData.getData().getInterestAmount());
			moneyInterestText.setText(""+ df.format(dInterest));
			moneyInterestText.getPaint().setFakeBoldText(true);
			
			double dAvailableAmount = Double.parseDouble(AppState.userData.getData().getAvailableBalance());
			availableAmountText.setText("可用余额："+ df.format(dAvailableAmount) +"元");
			
			// The rounded sum including the frozen amount is computed but never assigned, so it
			// does not reach any view.
			AmountUtils.round(Double.valueOf(AppState.userData.getData().getFrozenAmount()) 
					+ Double.valueOf(AppState.userData.getData().getCollectionAmount()) 
					+ Double.valueOf(AppState.userData.getData().getInterestAmount())
					+ Double.valueOf(AppState.userData.getData().getAvailableBalance()), 2);
			
			// Received earnings may be absent. In that case totalAssetsText keeps its previous
			// text.
			if(AppState.userData.getData().getReceivedEarnings() != null && !AppState.userData.getData().getReceivedEarnings().equals(""))
			{
				double dFees = Double.parseDouble(AppState.userData.getData().getReceivedEarnings());
				totalAssetsText.setText("已收收益："+ df.format(dFees) +"元");
			}
			
			// The total leaves out the frozen amount. For example, collection 100, available 50.5
			// and interest 3.25 give "153.75".
			double dTotalAmount = dCollection + dAvailableAmount + dInterest;
			totalAccountsText.setText(df.format(dTotalAmount));
			
			hideLoading();
		}
	}
	
	@Override
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
	}
	
	@Override
	public void l()
	{
		// Spinners show first; if there is no user, this screen closes and login opens instead of
		// requesting data.
		super.l();
		
		showLoading();
		
		if(AppState.userData != null)
		{
			requestAccountData();
		}
		else
		{
			Intent intent = new Intent(c(), LoginRegisterActivity.class);
			// Tells the login screen which entry point sent the user there.
			intent.putExtra("fragment_me", "isFlag");
			a(intent);
			// Finishes the host activity, so back from login does not return to a user-less
			// account screen.
			c().finish();
		}
	}

	@Override
	public void bindViews(View view)
	{
		totalAccountsText = (TextView)view.findViewById(R.id.tv_total_accounts);
		phoneText = (TextView)view.findViewById(R.id.tv_avatar_phone);
		commonProblemLayout = (RelativeLayout)view.findViewById(R.id.rl_common_problem);
		loadingIndicator1 = (AVLoadingIndicatorView)view.findViewById(R.id.progress1);
		loadingIndicator7 = (AVLoadingIndicatorView)view.findViewById(R.id.progress7);
		loadingIndicator8 = (AVLoadingIndicatorView)view.findViewById(R.id.progress8);
		loadingIndicator3 = (AVLoadingIndicatorView)view.findViewById(R.id.progress3);
		loadingIndicator4 = (AVLoadingIndicatorView)view.findViewById(R.id.progress4);
		
		couponLayout = (RelativeLayout)view.findViewById(R.id.my_coupon);
		settingsLayout = (RelativeLayout)view.findViewById(R.id.rl_stting);
		qrCodeLayout = (RelativeLayout)view.findViewById(R.id.rl_qr_code);
		personalCenterLayout = (RelativeLayout)view.findViewById(R.id.rl_personal_center);
		loanLayout = (RelativeLayout)view.findViewById(R.id.my_loan);
		moneyBackLayout = (RelativeLayout)view.findViewById(R.id.rl_my_money_backs);
		investmentLayout = (RelativeLayout)view.findViewById(R.id.rl_my_investment);
		transactionRecordLayout = (RelativeLayout)view.findViewById(R.id.rl_transaction_record);
		rechargeButton = (Button)view.findViewById(R.id.my_but_recharge);
		withdrawButton = (Button)view.findViewById(R.id.my_but_withdraw);
		availableAmountText = (TextView)view.findViewById(R.id.my_tv_amount_available);
		moneyCollectionText = (TextView)view.findViewById(R.id.tv_money_collection);
		moneyInterestText = (TextView)view.findViewById(R.id.tv_money_interest);
		totalAssetsText = (TextView)view.findViewById(R.id.tv_total_assets);
	}
	
	@Override
	public void loadData()
	{
		
	}
	
	@Override
	public void setListeners()
	{
		commonProblemLayout.setOnClickListener(this);
		loanLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		personalCenterLayout.setOnClickListener(this);
		moneyBackLayout.setOnClickListener(this);
		investmentLayout.setOnClickListener(this);
		transactionRecordLayout.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		
		// Registering here means a later registration by another screen replaces this one.
		ApiClient.setListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_transaction_record:
			Intent intent = new Intent(c(), TransactionRecord.class);
			a(intent);
			break;
		case R.id.rl_my_investment:
			Intent intent1 = new Intent(c(), MyInvestmentActivity.class);
			a(intent1);
			break;
		case R.id.rl_my_money_backs:
			Intent intent2 = new Intent(c(), MyMoneyBackActivity.class);
			a(intent2);
			break;
		case R.id.my_coupon:
			Intent intent3 = new Intent(c(), MyCoupon.class);
			a(intent3);
			break;
		case R.id.my_loan:
			Intent intent4 = new Intent(c(), LoanActivity.class);
			a(intent4);
			break;
		case R.id.rl_qr_code:
			Intent intent5 = new Intent(c(), QRCodeActivity.class);
			// Falls back to "" when no username is stored, so the QR screen receives an empty
			// mobile.
			String uhm = (String)SharePrefHelper.get(c(), "username", "");
			intent5.putExtra("QRCodeMobile", uhm);
			a(intent5);
			break;
		case R.id.rl_common_problem:
			Intent intent7 = new Intent(c(), CommonProblemActivity.class);
			a(intent7);
			break;
		case R.id.rl_personal_center:
			Intent intent6 = new Intent(c(), PersonalCenterActivity.class);
			a(intent6);
			break;
		case R.id.rl_stting:
			Intent intent8 = new Intent(c(), SttingActivity.class);
			a(intent8);
			break;
		case R.id.my_but_withdraw:
			startWithdraw();
			break;
		case R.id.my_but_recharge:
			startRecharge();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess2(String method, String datas)
	{
		DebugLog.debug("我的 == " + datas);
		
		Gson gson = new Gson();
		// Replaces the shared user data with the response. Every other screen reading
		// AppState.userData sees the new object too.
		AppState.userData = gson.fromJson(datas, RegisteredData.class);
		
        // Any code other than "1" leaves the loading spinners visible, since hideLoading runs only
        // inside refreshAccountView.
        if(AppState.userData.getCode().equals("1"))
        {
        	refreshAccountView();
        	
        	// withdrawState "1" greys out withdrawal and removes its click listener. Nothing
        	// restores the listener except re-running setListeners.
        	if(AppState.userData.getData().getWithdrawState().equals("1"))
        	{
        		// topLayout is never bound to a view
        		if(topLayout != null)
        		{
        			topLayout.setBackgroundDrawable(d().getDrawable(R.drawable.button_hs));
        		}
        		withdrawButton.setBackgroundDrawable(d().getDrawable(R.drawable.button_hs));
        		withdrawButton.setTextColor(d().getColor(R.color.white));
        		withdrawButton.setOnClickListener(null);
        	}
        } 
	}
	
	@Override
	public void onError(String method, String datas)
	{
		
	}

	@Override
	public void onDataRefresh()
	{
		
	}
}
