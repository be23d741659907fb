/*
 * Shows one claim's details that the caller passes as string extras, and opens a contract document
 * in an external viewer when the contracts button is tapped. onCreate binds the layout, the back
 * icon and the title before start(), whose hooks bind the views, attach the button listener and
 * then copy the extras into the views.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class ClaimsDetailsActivity extends BaseActivity
		implements View.OnClickListener {

	private String productType;
	private String payTime;
	private String idCard;
	private String loanProject;
	private String loanTerm;
	private String errorAmount;
	private String borrowerName;
	private String loanAmount = null;

	private TextView tvTypes;
	private TextView tvBorrowerName;
	private TextView tvBorrowerCard;
	private TextView tvLoanProject;
	private TextView tvLoanTerms;
	private TextView tvLoanAmount;
	private TextView tvLoanAmountMoney;
	private TextView tvContractNo;
	private Button butContracts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claims_details_layout);
		getBack();
		setBarTitle("债权详情");
		start();
	}

	@Override
	public void findViewById() {
		tvTypes = (TextView) findViewById(R.id.tv_typesof);
		tvBorrowerName = (TextView) findViewById(R.id.tv_name_of_borrower);
		tvBorrowerCard = (TextView) findViewById(R.id.tv_borrower_card);
		tvLoanProject = (TextView) findViewById(R.id.tv_loan_project);
		tvLoanTerms = (TextView) findViewById(R.id.tv_loan_terms);
		tvLoanAmount = (TextView) findViewById(R.id.tv_loan_amount);
		tvLoanAmountMoney = (TextView) findViewById(R.id.tv_loan_amount_money);
		tvContractNo = (TextView) findViewById(R.id.tv_contract_no);
		butContracts = (Button) findViewById(R.id.but_investment_contracts);
	}

	@Override
	public void initData() {
		// An absent extra comes back as null, which a TextView shows as empty text, so missing
		// fields appear blank instead of failing.
		Intent intent = getIntent();
		if (intent != null) {
			borrowerName = intent.getStringExtra("TVNAME");
			loanProject = intent.getStringExtra("TVLOANPROJECT");
			loanTerm = intent.getStringExtra("TVLOANTERM");
			errorAmount = intent.getStringExtra("TVERRORAMOUNT");
			payTime = intent.getStringExtra("TVPAYTIME");
			idCard = intent.getStringExtra("TVIDCARD");
			productType = intent.getStringExtra("PRODUCTTYPE");
			loanAmount = intent.getStringExtra("LOANAMOUNT");

			fillFields();
		}
	}

	/**
	 * Depends on findViewById having run first through start(); called earlier, every view field
	 * would still be null.
	 */
	private void fillFields() {
		tvTypes.setText(productType);
		tvBorrowerName.setText(payTime);
		tvBorrowerCard.setText(idCard);
		tvLoanProject.setText(loanProject);
		tvLoanTerms.setText(loanTerm);
		tvLoanAmount.setText(loanAmount);
		tvLoanAmountMoney.setText(errorAmount);
		tvContractNo.setText(borrowerName);
	}

	@Override
	public void setListener() {
		// The activity handles the button itself, and onClick tells clicks apart by view id.
		butContracts.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_investment_contracts:
			// ACTION_VIEW with a URI lets the system pick an app that can open it; if no installed
			// app can, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri contractUri = Uri.parse(
					"http://www8.cao.go.jp/okinawa/8/2012/0409-1-1.pdf");
			intent.setData(contractUri);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
