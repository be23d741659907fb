/*
 * Account screen logic that keeps a set of amount texts in step with the shared app.userInfo.
 * onResume swaps every amount for a spinner and, when a user is present, posts the user id; with
 * no user it opens the login screen and finishes the host activity. A reply with code "1" replaces
 * app.userInfo, refills the amounts, hides the spinners and sets how the withdraw button looks and
 * whether it responds. Recharge and withdraw both check for a real name on the account first and
 * otherwise offer verification in a dialog.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Account ("me") screen: shows balances from app.userInfo, refreshes them from the server on
 * onResume(), and routes menu taps to their activities. It registers itself as the requestSender listener, so
 * responses arrive in onSuccess.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, RequestSender.ResponseListener
{
	/**
	 * Shows the rounded sum of frozen, principal, invest and balance amounts; its visibility is
	 * never changed, only its spinner's.
	 */
	private TextView totalAccountsText;
	/**
	 * Despite its name, shows received earnings from totalIncome, and keeps its old text when that
	 * value is null or empty.
	 */
	private TextView totalAssetsText;
	/**
	 * Shows principalMoney as a plain two-decimal number.
	 */
	private TextView moneyCollectionText;
	/**
	 * Shows the account's invest value as a plain two-decimal number.
	 */
	private TextView moneyInterestText;
	/**
	 * Shows the balance with a label prefix and a currency suffix.
	 */
	private TextView availableAmountText;
	private TextView phoneText;
	private Button rechargeButton;
	/**
	 * Its click listener is removed or restored by onSuccess according to withdrawState.
	 */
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
	/**
	 * Only checked for null in onSuccess; bindViews never assigns it.
	 */
	private RelativeLayout topLayout;
	/**
	 * Each spinner stands in for one amount text while a request is out; showLoading and
	 * hideLoading switch them together.
	 */
	private AVLoadingIndicatorView totalAccountsLoading;
	private AVLoadingIndicatorView collectionLoading;
	private AVLoadingIndicatorView interestLoading;
	private AVLoadingIndicatorView totalAssetsLoading;
	private AVLoadingIndicatorView availableAmountLoading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_me_layout, container, false);
		
		initView(view);
		
		return view;
	}
	
	/**
	 * Reads app.userInfo and its account without a null check, so it must run only while a user is
	 * loaded.
	 */
	private void startWithdraw()
	{
		// A missing real name takes the prompt branch like an empty one.
		if(!TextUtils.isEmpty(app.userInfo.getAccount().getName()))
		{
			Intent intent = new Intent(getActivity(),WithdrawActivity.class);
			startActivity(intent);
		}
		else
		{
			// The builder is stored on the shared application, so each prompt replaces whatever builder
			// was there before.
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(getActivity());
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(R.string.text_please_verified);
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The dialog is dismissed first so it does not stay open behind the
					// verification screen.
					dialog.dismiss();
					
					Intent intent = new Intent(getActivity(), VerifiedActivity.class);
					startActivity(intent);
				}
			});
			app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			// Builds and shows the dialog from the builder that was just set up on the
			// application.
			app.dialogBuilder.create().show();
		}
	}
	
	/**
	 * Same name check and the same prompt as startWithdraw, with only the target activity
	 * differing; a change to the prompt must be made in both places.
	 */
	private void startRecharge()
	{
		if(!TextUtils.isEmpty(app.userInfo.getAccount().getName()))
		{
			Intent intent = new Intent(getActivity(),RechargeActivity.class);
			startActivity(intent);
		}
		else
		{
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(getActivity());
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(R.string.text_please_verified);
			app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					Intent intent = new Intent(getActivity(), VerifiedActivity.class);
					startActivity(intent);
				}
			});
			app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			app.dialogBuilder.create().show();
		}
	}
	
	/**
	 * Hides the four amount texts and shows the five spinners; only hideLoading undoes this, and
	 * only refreshAccountView calls it.
	 */
	private void showLoading()
	{
		totalAccountsLoading.setVisibility(View.VISIBLE);
		totalAssetsLoading.setVisibility(View.VISIBLE);
		availableAmountLoading.setVisibility(View.VISIBLE);
		
		totalAssetsText.setVisibility(View.GONE);
		
		collectionLoading.setVisibility(View.VISIBLE);
		moneyCollectionText.setVisibility(View.GONE);
		
		interestLoading.setVisibility(View.VISIBLE);
		moneyInterestText.setVisibility(View.GONE);
		
		availableAmountText.setVisibility(View.GONE);
	}
	
	/**
	 * The exact reverse of showLoading, switch for switch.
	 */
	private void hideLoading()
	{
		totalAccountsLoading.setVisibility(View.GONE);
		totalAssetsLoading.setVisibility(View.GONE);
		availableAmountLoading.setVisibility(View.GONE);
		
		totalAssetsText.setVisibility(View.VISIBLE);
		
		collectionLoading.setVisibility(View.GONE);
		moneyCollectionText.setVisibility(View.VISIBLE);
		
		interestLoading.setVisibility(View.GONE);
		moneyInterestText.setVisibility(View.VISIBLE);
		
		availableAmountText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs a non-null app.userInfo for the user id; onResume checks this before calling.
	 */
	private void requestAccountData()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
		// The reply arrives through onSuccess, because setListeners registered this fragment with
		// requestSender.
		requestSender.post("https://api.lender.example/mobile/v1/user/account/data", params, getActivity());
	}
	
	/**
	 * Fills the screen from app.userInfo. Every amount string must parse as a double, or
	 * parseDouble throws; null or empty values are not guarded here, except received earnings.
	 */
	private void refreshAccountView()
	{
		// Gives at least one integer digit, exactly two decimals and no grouping, e.g. 0.5 becomes
		// "0.50" and 1234.567 becomes "1234.57".
		DecimalFormat df = new DecimalFormat("######0.00");
		
		// With no user data the spinners stay visible, because hideLoading is skipped as well.
		if(app.userInfo != null)
		{
			phoneText.setText(app.userInfo.getAccount().getMobile());
			
			// A number that does not parse throws here, before any spinner is hidden.
			double dCollection = Double.parseDouble(app.userInfo.getAccount().getPrincipalMoney());
			moneyCollectionText.setText(""+ df.format(dCollection));			
			moneyCollectionText.getPaint().setFakeBoldText(true);
			
			double dInterest = Double.parseDouble(app.userInfo.getAccount().getInvest());
			moneyInterestText.setText(""+ df.format(dInterest));
			moneyInterestText.getPaint().setFakeBoldText(true);
			
			double dAvailableAmount = Double.parseDouble(app.userInfo.getAccount().getBalance());
			availableAmountText.setText("可用余额："+ df.format(dAvailableAmount) +"元");
			
			// The total includes the frozen amount. For example, collection 100, available 50.5,
			// interest 3.25 and frozen 10 give "163.75".
			double dTotalAmount = AmountUtils.round(Double.valueOf(app.userInfo.getAccount().getFreezeMoney()) 
					+ Double.valueOf(app.userInfo.getAccount().getPrincipalMoney()) 
					+ Double.valueOf(app.userInfo.getAccount().getInvest())
					+ Double.valueOf(app.userInfo.getAccount().getBalance()), 2);
			
			// Checks for null or empty before parsing, so a missing value leaves the earnings text
			// as it was instead of throwing.
			if(app.userInfo.getAccount().getTotalIncome() != null && !app.userInfo.getAccount().getTotalIncome().equals(""))
			{
				double dFees = Double.parseDouble(app.userInfo.getAccount().getTotalIncome());
				totalAssetsText.setText("已收收益："+ df.format(dFees) +"元");
			}
			
			// Formatted with the same pattern, so the rounded sum from the example shows as
			// "163.75".
			totalAccountsText.setText(df.format(dTotalAmount));
			
			// Runs only after every amount has been set, so the texts never appear half filled.
			hideLoading();
		}
	}
	
	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Runs before the user check, so the spinners are also shown when the code goes on to the
		// login screen.
		showLoading();
		
		if(app.userInfo != null)
		{
			// The screen refreshes each time it resumes, not only on creation, so returning from
			// recharge or withdrawal fetches new amounts.
			requestAccountData();
		}
		else
		{
			// Without a user the login screen opens with a "fragment_me" extra, and finish removes
			// the host activity beneath it.
			Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
			intent.putExtra("fragment_me", "isFlag");
			startActivity(intent);
			getActivity().finish();
		}
	}

	/**
	 * Must run before setListeners, showLoading or any refresh, since all of them use these fields
	 * without null checks.
	 */
	@Override
	public void bindViews(View view)
	{
		totalAccountsText = (TextView)view.findViewById(R.id.tv_total_accounts);
		phoneText = (TextView)view.findViewById(R.id.tv_avatar_phone);
		commonProblemLayout = (RelativeLayout)view.findViewById(R.id.rl_common_problem);
		totalAccountsLoading = (AVLoadingIndicatorView)view.findViewById(R.id.progress1);
		totalAssetsLoading = (AVLoadingIndicatorView)view.findViewById(R.id.progress7);
		availableAmountLoading = (AVLoadingIndicatorView)view.findViewById(R.id.progress8);
		collectionLoading = (AVLoadingIndicatorView)view.findViewById(R.id.progress3);
		interestLoading = (AVLoadingIndicatorView)view.findViewById(R.id.progress4);
		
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
	
	/**
	 * Left empty; this screen's data comes from the request that onResume sends.
	 */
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
		
		// Registers this fragment to receive the replies to requestAccountData in onSuccess and
		// onError.
		requestSender.setListener(this);
	}
	
	/**
	 * Most rows just start their activity with no extras. The QR row passes a stored username, and
	 * recharge and withdraw go through the real-name check.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_transaction_record:
			Intent intent = new Intent(getActivity(), TransactionRecord.class);
			startActivity(intent);
			break;
		case R.id.rl_my_investment:
			Intent investmentIntent = new Intent(getActivity(), MyInvestmentActivity.class);
			startActivity(investmentIntent);
			break;
		case R.id.rl_my_money_backs:
			Intent moneyBackIntent = new Intent(getActivity(), MyMoneyBackActivity.class);
			startActivity(moneyBackIntent);
			break;
		case R.id.my_coupon:
			Intent couponIntent = new Intent(getActivity(), MyCoupon.class);
			startActivity(couponIntent);
			break;
		case R.id.my_loan:
			Intent loanIntent = new Intent(getActivity(), LoanActivity.class);
			startActivity(loanIntent);
			break;
		case R.id.rl_qr_code:
			Intent qrCodeIntent = new Intent(getActivity(), QRCodeActivity.class);
			// The username is read from shared preferences with "" as the default, so a missing
			// value passes an empty extra.
			String username = (String)SharePrefHelper.get(getActivity(), "username", "");
			qrCodeIntent.putExtra("QRCodeMobile", username);
			startActivity(qrCodeIntent);
			break;
		case R.id.rl_common_problem:
			Intent problemIntent = new Intent(getActivity(), CommonProblemActivity.class);
			startActivity(problemIntent);
			break;
		case R.id.rl_personal_center:
			Intent personalCenterIntent = new Intent(getActivity(), PersonalCenterActivity.class);
			startActivity(personalCenterIntent);
			break;
		case R.id.rl_stting:
			Intent settingsIntent = new Intent(getActivity(), SttingActivity.class);
			startActivity(settingsIntent);
			break;
		// Only reached while the withdraw listener is attached; onSuccess detaches it when
		// withdrawState is "1".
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
	public void onSuccess(String url, String response)
	{
		// Logs the raw reply before it is parsed.
		DebugLog.debug("我的 == " + response);
		
		Gson gson = new Gson();
		// Parses the reply into RegisteredData, the same type stored in app.userInfo, so a
		// successful reply can replace it directly.
		RegisteredData data = gson.fromJson(response, RegisteredData.class);
		
        // Any code other than "1" keeps the shared user data and leaves the loading spinners
        // visible, since hideLoading runs only inside refreshAccountView.
        if(data.getResultCode().equals("1"))
        {
        	// Replaces the shared user data with the response. Every other screen reading
        	// app.userInfo sees the new object too.
        	app.userInfo = data;
        	// Must follow the assignment above, because refreshAccountView reads only
        	// app.userInfo.
        	refreshAccountView();
        	
        	// withdrawState "1" greys out withdrawal and removes its click listener; any other state
        	// restores both.
        	if(app.userInfo.getAccount().getWithdrawState().equals("1"))
        	{
        		// topLayout is never bound to a view
        		if(topLayout != null)
        		{
        			topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_hs));
        		}
        		// Gives withdraw the same background as a blocked button, with white text.
        		withdrawButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_hs));
        		withdrawButton.setTextColor(getResources().getColor(R.color.white));
        		// With the listener removed, taps on withdraw no longer reach onClick.
        		withdrawButton.setOnClickListener(null);
        	}
        	else
        	{
        		// Restores the normal selector background and reattaches this fragment, so onClick
        		// handles withdraw again.
        		withdrawButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
        		withdrawButton.setOnClickListener(this);
        	}
        } 
	}
	
	/**
	 * Error replies change nothing, so the spinners shown in onResume stay visible.
	 */
	@Override
	public void onError(String url, String message)
	{
		
	}

	/**
	 * Left empty; no refresh is triggered from here.
	 */
	@Override
	public void onDataRefresh()
	{
		
	}
}
