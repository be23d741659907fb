/*
 * Shows the outcome of a purchase: product name, amount and expected earnings come as ready-made
 * text from the launching Intent's extras. initData also posts an account data request, and the
 * reply replaces the shared app.userInfo so later screens read refreshed account data. The confirm
 * button opens MyInvestmentActivity and closes this screen.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.lidroid.xutils.http.RequestParams;

/**
 * 申请投资申请页面
 */
public class InvestmentSuccessActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {
    private Button confirmButton;
    private TextView productNameText;//商品名称
    private TextView purchaseAmountText;//购买的金额
    private TextView estimatedEarningsText;//预期收益
    private String productId;//商品id
    private String sourceType;
    private String borrowingFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_success_layout);
        getBack();
        setBarTitle("");
        start();
    }

    @Override
    public void findViewById() {
        // Registered here so the reply to the account data request reaches this activity.
        httpRequest.setListener(this);
        confirmButton = (Button) findViewById(R.id.button_investment_success);
        productNameText = (TextView) findViewById(R.id.tv_investment_products);
        purchaseAmountText = (TextView) findViewById(R.id.tv_purchase_amount);
        estimatedEarningsText = (TextView) findViewById(R.id.tv_estimated_earnings);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadAccountData();
        Intent intent = getIntent();
        String productName = intent.getStringExtra("tvNameProject");//商品名称
        productNameText.setText(productName);
        String purchaseAmountTexts = intent.getStringExtra("tvInvestmentMoney");//购买的金额
        purchaseAmountText.setText(purchaseAmountTexts);
        String estimatedEarningsTexts = intent.getStringExtra("tvInvestmentMoneyTwo");
        DebugLog.debug("investmentMoneyTwo==" + estimatedEarningsTexts);
        // Shown exactly as sent, so its format is whatever text the confirmation screen built.
        estimatedEarningsText.setText(estimatedEarningsTexts);

        productId = intent.getStringExtra("id");
        sourceType = intent.getStringExtra("isNot");
        borrowingFlag = intent.getStringExtra("MyBIsFragment");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_investment_success:
                Intent intent = new Intent(InvestmentSuccessActivity.this, MyInvestmentActivity.class);
                startActivity(intent);
                // Finishing keeps this screen out of the back stack once the investment list is
                // open.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 申请账户的资金信息
     */
    private void loadAccountData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        httpRequest.post("https://api.lender.example/mobile/v1/user/account/data", params, InvestmentSuccessActivity.this);
    }

    @Override
    public void onSuccess(String url, String reply) {
        Gson gson = new Gson();
        // The whole reply replaces app.userInfo, including the account whose user id later
        // requests read; a body Gson cannot parse makes fromJson throw.
        app.userInfo = gson.fromJson(reply, RegisteredData.class);
    }

    @Override
    public void onError(String url, String reply) {

    }
}
