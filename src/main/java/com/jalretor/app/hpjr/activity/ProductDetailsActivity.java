/*
 * Shows a product's detail page from two Intent extras. "strName" chooses the repayment
 * description and "cast" becomes the starting-amount text.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;

/**
 * 产品详情界面
 */
public class ProductDetailsActivity extends BaseActivity {

    private String productName = null;
    private String amount = null;

    private TextView monthText;
    private TextView repaymentText;
    private TextView deadlineText;
    private TextView expiryDateText;
    private TextView onlineText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_of_financial_products);

        start();

        getBack();

        setBarTitle("产品详情");
    }

    @Override
    public void findViewById() {
        monthText = (TextView) findViewById(R.id.tv_mo);
        repaymentText = (TextView) findViewById(R.id.tv_shuhui);
        deadlineText = (TextView) findViewById(R.id.tv_deadline);
        expiryDateText = (TextView) findViewById(R.id.tv_date_of_expiry);
        onlineText = (TextView) findViewById(R.id.tv_online);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        productName = intent.getStringExtra("strName");
        amount = intent.getStringExtra("cast");
        DebugLog.debug(productName);
        // Only the exact name 月息宝 gets the monthly-interest, principal-at-maturity wording. Every
        // other name gets principal and interest paid together at maturity.
        if (productName.equals("月息宝")) {
            repaymentText.setText("按月付息，到期还本");
        } else {
            repaymentText.setText("到期还本付息");
        }
        // Example: a "cast" value of "1000" is shown as "1000元起".
        monthText.setText(amount + "元起");
    }

}
