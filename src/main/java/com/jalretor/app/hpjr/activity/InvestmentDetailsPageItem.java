/*
 * Confirms an investment in a product, market loan or transfer loan before it is bought. initData
 * reads the name, rate, term, amount, earnings, id, balance and type from the launching Intent and
 * fills the summary. Every onResume posts a confirmation request, and its reply, kept in
 * confirmation, fills the red-envelope and rate-coupon rows. A coupon picked in
 * SelectCouponActivity comes back through onActivityResult, which shows the extra interest. The
 * claim button posts a buy request chosen by type, and onSuccess routes each reply by its URL to
 * the success screen, a recharge or verification prompt, or an error dialog.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.JudgmentData;
import com.jalretor.app.hpjr.model.JudgmentResult;
import com.jalretor.app.hpjr.model.SecondaryConfirmation;
import com.jalretor.app.hpjr.network.AmountUtils;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.lidroid.xutils.http.RequestParams;

/**
 * 投资详情确认投资页
 *  商品项目展示页\个性化项目展示页
 */
public class InvestmentDetailsPageItem extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {
    /**
     * Parsed reply of the confirmation request; it stays null until the first reply arrives, and
     * the red-envelope row ignores taps until then.
     */
    private SecondaryConfirmation confirmation = null;//二次确认对象
    private TextView investmentAmountText;//投资的金额
    private RelativeLayout redEnvelopeLayout;//红包的父布局
    private TextView redEnvelopeText;//红包自布局
    private RelativeLayout interestRateLayout;//利率的父布局
    private TextView interestRateText;//利率的字布局
    private RelativeLayout deductionLayout;//抵扣券的父布局
    private TextView deductionText;//抵扣的字布局
    private RelativeLayout amountVoteLayout;//投标金额的父布局
    private TextView amountVoteText;//投标金额的字布局
    private TextView productNameText;//商品名字
    private TextView productDigitalText;//商品利率
    private TextView productTermText;//商品期数
    private TextView amountShouldVoteText;//应投金额
    private TextView interestOnInvestmentText;//投资利息
    private Button claimButton;//按钮申请这

    /**
     * result and OffersID hold what the coupon screen just returned and may be null;
     * previousResult and previousOffersID keep the last pair where both were set, so coming back
     * without a choice keeps the earlier coupon.
     */
    private String result = null;//选中的内容
    private String previousResult = null;//上次选中的内容
    private String OffersID = null;//选中的券id
    private String previousOffersID = null;//上次选中的券id
    /**
     * Position of the picked coupon, sent back to the coupon screen as text; it starts at -1
     * before any pick.
     */
    private int couponPosition = -1;//下标

    private String productName;//商品名称
    private String apr;//年利率
    private String investmentPeriods;//投资期数
    private String investmentAmount;//投资金额
    private String earnings;//商品分配的利息
    private String productId;//商品id
    /**
     * "1", "2" or "3" selects both the interest formula in showRateHike and the buy endpoint in
     * onClick; any other value selects neither.
     */
    private String type;//商品的种类
    private String userId;//用户id
    /**
     * Balance as passed in; only the recharge prompt uses it, to prefill the amount to top up.
     */
    private String balance;//用户充值的余额
    /**
     * Passed on unchanged to the success screen after a market or transfer loan buy.
     */
    private String fromFragment;

    private RotateLoading loadingView;//加载动画
    private RelativeLayout progressLayout;//布局

    private LinearLayout rateHikeLayout;//加息父布局
    /**
     * Extra interest from the picked rate coupon; it stays 0.0 without a pick and is combined with
     * earnings on success.
     */
    private Double couponInterest = 0.0;//定义个预期收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investmentdetailspageitem_layout);
        start();
        getBack();
        setBarTitle("确认投资");
    }


    @Override
    public void findViewById() {
        rateHikeLayout = (LinearLayout) findViewById(R.id.ll_rate_hike);
        loadingView = (RotateLoading) findViewById(R.id.rotateloading_items);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar_page_items);
        investmentAmountText = (TextView) findViewById(R.id.imag_inves_investment_amount);//投资金额
        redEnvelopeLayout = (RelativeLayout) findViewById(R.id.rl_inves_Red_envelope_back_now);//红包父布局
        redEnvelopeText = (TextView) findViewById(R.id.tv_inves_Red_envelope_back_now);//红包字布局
        interestRateLayout = (RelativeLayout) findViewById(R.id.rl_inves_card_interest_rates);//利率父布局
        interestRateText = (TextView) findViewById(R.id.tv_inves_card_interest_rates);//利率字布局
        deductionLayout = (RelativeLayout) findViewById(R.id.rl_inves_investment_deduction);//抵扣父布局
        deductionText = (TextView) findViewById(R.id.tv_inves_investment_deduction);//抵扣字布局
        amountVoteLayout = (RelativeLayout) findViewById(R.id.rl_inves_Amount_should_vote);//投标金额父布局
        amountVoteText = (TextView) findViewById(R.id.tv_inves_Amount_should_vote);//投标金额字布局
        productNameText = (TextView) findViewById(R.id.tv_inves_product_name);//商品名字
        productDigitalText = (TextView) findViewById(R.id.tv_inves_product_digital);//商品利率
        productTermText = (TextView) findViewById(R.id.tv_inves_product_digital_the_term);//商品期数
        amountShouldVoteText = (TextView) findViewById(R.id.amount_should_vote);//应投金额
        interestOnInvestmentText = (TextView) findViewById(R.id.interest_on_investments);//投资利息
        claimButton = (Button) findViewById(R.id.but_inves_claim_your_investment);
    }

    @Override
    public void initData() {

        // All values arrive as string extras; only the amount is parsed here.
        Intent intent = getIntent();//获取Intent
        productName = intent.getStringExtra("PRODUCT_NAME");//获取商品名称
        //显示商品名称
        productNameText.setText(productName);
        apr = intent.getStringExtra("APR");//获取年利率
        //年利率
        productDigitalText.setText(apr + "%");

        investmentPeriods = intent.getStringExtra("INVESTMENT_PERIODS");//获取投资期数
        //投资期数
        productTermText.setText(investmentPeriods + "期");

        investmentAmount = intent.getStringExtra("INVESTMENT_AMOUNT");
        //投标金额
        investmentAmountText.setText(Double.parseDouble(investmentAmount) + "元");
        earnings = intent.getStringExtra("EARNINGS");//获取商品的利息
        //利息
        amountShouldVoteText.setText(earnings + "元");
        fromFragment = intent.getStringExtra("value4");
        //应投金额
        amountVoteText.setText(Double.parseDouble(investmentAmount) + "");
        productId = intent.getStringExtra("PROJECTID");
        balance = intent.getStringExtra("TVBALANCE");

        //获取投资方式
        type = intent.getStringExtra("type");

        // Read once here and reused by every confirmation request sent from onResume.
        userId = app.userInfo.getAccount().getUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 with data is handled, whatever the request code. If both the rate
        // text and the coupon id came back they are shown and saved as the previous pick;
        // otherwise the previous pick is shown again, and with none the rate row is hidden.
        // couponPosition is overwritten in every case.
        if (data != null && resultCode == 1001) {
            result = data.getExtras().getString("result");
            OffersID = data.getExtras().getString("OffersID");
            couponPosition = data.getExtras().getInt("position");
            if (result != null && OffersID != null) {
                showRateHike(result, R.color.red);

                previousResult = result;
                previousOffersID = OffersID;
            } else if (previousResult != null) {
                showRateHike(previousResult, R.color.red);
            } else {
                rateHikeLayout.setVisibility(View.GONE);
            }
        }
    }

    //显示选中的加息并刷新预期收益
    private void showRateHike(String rate, int colorRes) {
        rateHikeLayout.setVisibility(View.VISIBLE);
        interestRateText.setText("+" + rate);
        interestRateText.setTextColor(InvestmentDetailsPageItem.this.getResources().getColor(colorRes));
        // The calculator gets a plain number, e.g. "1.5%" becomes "1.5".
        String rateValue = rate.replace("%", "");
        // Type "1" uses InterestCalculator.calculate, while "2" and "3" both use calculateRevenue,
        // each given the coupon rate, the term and the amount; any other type leaves
        // couponInterest unchanged.
        if (type.equals("1")) {
            couponInterest = InterestCalculator.calculate(rateValue, investmentPeriods, investmentAmount);
        } else if (type.equals("2")) {
            couponInterest = InterestCalculator.calculateRevenue(rateValue, investmentPeriods, investmentAmount);
        } else if (type.equals("3")) {
            couponInterest = InterestCalculator.calculateRevenue(rateValue, investmentPeriods, investmentAmount);
        }
        // Shown as Double's default text, e.g. 3.0 rather than 3.00.
        interestOnInvestmentText.setText("" + couponInterest);
    }

    @Override
    public void setListener() {
        // Replies to every request this screen posts, confirmation and buys alike, come back to
        // onSuccess or onError here.
        httpRequest.setListener(this);
        redEnvelopeLayout.setOnClickListener(this);
        claimButton.setOnClickListener(this);
        // The deduction row gets no handler, so taps on it do nothing.
        deductionLayout.setOnClickListener(null);
        interestRateLayout.setOnClickListener(this);
        // Setting a listener, even null, makes an Android view clickable, so the visible progress
        // overlay takes the taps meant for the form beneath it.
        progressLayout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //申请这个
            case R.id.but_inves_claim_your_investment:
                // The overlay and spinner go up before the request is posted; the buy reply
                // branches and showFailure take them down again.
                progressLayout.setVisibility(View.VISIBLE);
                loadingView.start();
                // All three types send the same userId, productId and amt fields and differ only
                // in endpoint; couponId is the current pick, else the previous one, else it is
                // left out.
                if (type.equals("1")) {//定存宝
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
                    params.addBodyParameter("productId", productId);
                    params.addBodyParameter("amt", investmentAmount);
                    //如果选中的券不为空的话
                    if (OffersID != null) {
                        params.addBodyParameter("couponId", OffersID);
                    } else if (previousOffersID != null) {
                        params.addBodyParameter("couponId", previousOffersID);
                    }
                    httpRequest.post("https://api.lender.example/mobile/v1/product/buy", params, InvestmentDetailsPageItem.this);
                } else if (type.equals("2")) {//市场贷
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
                    params.addBodyParameter("productId", productId);
                    params.addBodyParameter("amt", investmentAmount);
                    //如果选中的券不为空的话
                    if (OffersID != null) {
                        params.addBodyParameter("couponId", OffersID);
                    } else if (previousOffersID != null) {
                        params.addBodyParameter("couponId", previousOffersID);
                    }
                    httpRequest.post("https://api.lender.example/mobile/v1/financial/buy", params, InvestmentDetailsPageItem.this);
                } else if (type.equals("3")) {//转让贷
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
                    params.addBodyParameter("productId", productId);
                    params.addBodyParameter("amt", investmentAmount);
                    //如果选中的券不为空的话
                    if (OffersID != null) {
                        params.addBodyParameter("couponId", OffersID);
                    } else if (previousOffersID != null) {
                        params.addBodyParameter("couponId", previousOffersID);
                    }
                    httpRequest.post("https://api.lender.example/mobile/v1/transfer/buy", params, InvestmentDetailsPageItem.this);
                }

                break;
            case R.id.rl_inves_Red_envelope_back_now:
                // The red-envelope screen needs the money, condition and valid time from the
                // confirmation reply, so taps before it arrives are ignored.
                if (confirmation == null) {//二次确认还未返回
                    break;
                }
                Intent intent = new Intent(InvestmentDetailsPageItem.this, RedEnvelopeBackNowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("money", confirmation.getData().getRedPaper().getMoney());
                bundle.putString("Condition", confirmation.getData().getRedPaper().getCondition());
                bundle.putString("Time", confirmation.getData().getRedPaper().getValidTime());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_inves_card_interest_rates:
                Intent couponIntent = new Intent(InvestmentDetailsPageItem.this, SelectCouponActivity.class);
                Bundle couponBundle = new Bundle();
                // Passes the whole confirmation object and the last position; the pick comes back
                // with result code 1001 to onActivityResult.
                couponBundle.putSerializable("rates", confirmation);
                couponBundle.putString("inves_card_interest", "rates");
                couponBundle.putString("position", couponPosition + "");
                couponIntent.putExtras(couponBundle);
                startActivityForResult(couponIntent, 1);
                break;
            case R.id.rl_inves_investment_deduction:
                Intent deductionIntent = new Intent(InvestmentDetailsPageItem.this, SelectCouponActivity.class);
                Bundle deductionBundle = new Bundle();
                deductionBundle.putSerializable("deduction", confirmation);
                deductionIntent.putExtra("inves_card_interest", "deduction");
                deductionIntent.putExtras(deductionBundle);
                startActivity(deductionIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen; when coming back from the coupon screen
        // onActivityResult has already run, so the rows are rebuilt with the pick stored.
        requestConfirm(userId, productId, investmentAmount);
    }

    //申请二次确认的列表数量
    private void requestConfirm(String userId, String productId, String money) {
        // Sends user, product, amount as money, and the type; the reply is handled in the
        // confirmation branch of onSuccess.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("productId", productId);
        params.addBodyParameter("money", money);
        params.addBodyParameter("type", type);
        httpRequest.post("https://api.lender.example/mobile/v1/product/confirm", params, InvestmentDetailsPageItem.this);
    }


    @Override
    public void onSuccess(String url, String reply) {
        DebugLog.error("context===" + reply);
        Gson gson = new Gson();
        // Each reply is routed by a substring of the URL it came from.
        if (url.contains("/product/confirm")) {
            //申请二次确认的列表数量
            confirmation = gson.fromJson(reply, SecondaryConfirmation.class);
            // With result code "1" the red-envelope row shows its money, e.g. "+5元", or "无可用" with
            // its tap handler removed; any other code removes the tap handlers of both rows.
            if (confirmation.getResultCode().equals("1")) {
                if (confirmation.getData().getRedPaper() != null) {//红包
                    redEnvelopeText.setText("+" + (confirmation.getData().getRedPaper().getMoney()) + "元");
                    redEnvelopeText.setTextColor(InvestmentDetailsPageItem.this.getResources().getColor(R.color.red));
                } else {

                    redEnvelopeText.setText("无可用");
                    redEnvelopeLayout.setOnClickListener(null);
                }

                // An empty usable list shows "无可用" and disables the row, even over a pick; a
                // non-empty list with no pick shows the count, e.g. three coupons give "3张"; a
                // null list with no pick shows "无可用". Otherwise the text set by showRateHike
                // stays.
                if (confirmation.getData().getUsableList() != null && confirmation.getData().getUsableList().size() == 0) {
                    interestRateText.setText("无可用");
                    interestRateLayout.setOnClickListener(null);
                } else if (confirmation.getData().getUsableList() != null && result == null && previousResult == null) {
                    //利率的字布局
                    interestRateText.setText(confirmation.getData().getUsableList().size() + "张");
                    interestRateText.setTextColor(InvestmentDetailsPageItem.this.getResources().getColor(R.color.text_three));
                } else if (result == null && previousResult == null) {
                    interestRateText.setText("无可用");
                    interestRateLayout.setOnClickListener(null);

                }
            } else {
                redEnvelopeLayout.setOnClickListener(null);
                interestRateLayout.setOnClickListener(null);
            }
        } else if (url.contains("/product/buy")) {
            //成功申请
            JudgmentData message = gson.fromJson(reply, JudgmentData.class);
            if (message.getResultCode().equals("1")) {//成功
                progressLayout.setVisibility(View.GONE);
                loadingView.stop();
                Intent intent = new Intent(InvestmentDetailsPageItem.this, InvestmentSuccessActivity.class);
                intent.putExtra("tvNameProject", productName);
                //投标金额
                intent.putExtra("tvInvestmentMoney", investmentAmountText.getText().toString());
                //计算利息给投资详情
                intent.putExtra("tvInvestmentMoneyTwo", "" + Double.valueOf(AmountUtils.add(Double.parseDouble(earnings), couponInterest)));
                intent.putExtra("id", productId);
                // "Record" marks a product buy; the loan branches send "myBorrowingItem" plus the
                // fragment value instead.
                intent.putExtra("isNot", "Record");
                startActivity(intent);
                finish();
            } else {
                progressLayout.setVisibility(View.GONE);
                loadingView.stop();
                // A failure message other than the unverified-name text, for an account whose name
                // is not empty, gets either the recharge prompt or a plain dialog; in every other
                // case the dialog's confirm button opens VerifiedActivity and closes this screen.
                if (!message.getMsg().equals("用户还未实名！") && !app.userInfo.getAccount().getName().equals("")) {
                    // Only this exact balance message offers a recharge.
                    if (message.getMsg().equals("您的账户余额不足")) {
                        app.dialogBuilder = new DialogFactory.AlertDialogBuilder(InvestmentDetailsPageItem.this);
                        app.dialogBuilder.setTitle(R.string.prompt);
                        app.dialogBuilder.setMessage(message.getMsg());
                        app.dialogBuilder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent rechargeIntent = new Intent(InvestmentDetailsPageItem.this, RechargeActivity.class);
                                // The top-up amount is AmountUtils.subtract of the parsed amount
                                // and balance, worked out only when the recharge button is tapped.
                                double shortfall = AmountUtils.subtract(Double.parseDouble(investmentAmount), Double.parseDouble(balance));
                                rechargeIntent.putExtra("isRecharge_record", "shuru");
                                rechargeIntent.putExtra("Recharge_record", shortfall + "");
                                startActivity(rechargeIntent);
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
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        loadingView.stop();
                        app.dialogBuilder = new DialogFactory.AlertDialogBuilder(InvestmentDetailsPageItem.this);
                        app.dialogBuilder.setTitle(R.string.prompt);
                        app.dialogBuilder.setMessage(message.getMsg());
                        app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        app.dialogBuilder.create().show();
                    }
                } else {
                    app.dialogBuilder = new DialogFactory.AlertDialogBuilder(InvestmentDetailsPageItem.this);
                    app.dialogBuilder.setTitle(R.string.prompt);
                    app.dialogBuilder.setMessage(message.getMsg());
                    app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing here means back from verification does not return to this
                            // confirmation.
                            Intent intent = new Intent(InvestmentDetailsPageItem.this, VerifiedActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    app.dialogBuilder.create().show();

                }
            }
        } else if (url.contains("/transfer/buy")) {
            //转让贷申请
            JudgmentResult message = gson.fromJson(reply, JudgmentResult.class);
            if (message.getResultCode().equals("1")) {
                progressLayout.setVisibility(View.GONE);
                loadingView.stop();
                Intent intent = new Intent(InvestmentDetailsPageItem.this, InvestmentSuccessActivity.class);
                intent.putExtra("tvNameProject", productName);
                //投标金额
                intent.putExtra("tvInvestmentMoney", investmentAmountText.getText().toString());
                //计算利息给投资详情
                intent.putExtra("tvInvestmentMoneyTwo", "" + Double.valueOf(AmountUtils.add(Double.parseDouble(earnings), couponInterest)));
                intent.putExtra("id", productId);
                // fromFragment is passed on under MyBIsFragment.
                intent.putExtra("MyBIsFragment", fromFragment);
                intent.putExtra("isNot", "myBorrowingItem");
                startActivity(intent);
                finish();
            } else {
                // Loan buy failures skip the recharge and verification handling and just show the
                // message.
                showFailure(message.getMsg());
            }
        } else if (url.contains("/financial/buy")) {
            //市场贷申请
            JudgmentResult message = gson.fromJson(reply, JudgmentResult.class);
            if (message.getResultCode().equals("1")) {
                progressLayout.setVisibility(View.GONE);
                loadingView.stop();
                Intent intent = new Intent(InvestmentDetailsPageItem.this, InvestmentSuccessActivity.class);
                intent.putExtra("tvNameProject", productName);
                //投标金额
                intent.putExtra("tvInvestmentMoney", investmentAmountText.getText().toString());
                //计算利息给投资详情
                intent.putExtra("tvInvestmentMoneyTwo", "" + Double.valueOf(AmountUtils.add(Double.parseDouble(earnings), couponInterest)));
                intent.putExtra("id", productId);
                intent.putExtra("MyBIsFragment", fromFragment);
                intent.putExtra("isNot", "myBorrowingItem");
                startActivity(intent);
                finish();
            } else {
                showFailure(message.getMsg());
            }
        }
    }

    @Override
    public void onError(String url, String reply) {
        // Also reached when the confirmation request fails, with the reply text as the message.
        showFailure(reply);
    }

    //请求失败：停止加载并提示
    private void showFailure(String msg) {
        // Hides the overlay and spinner before showing the message; the new builder replaces
        // whatever app.dialogBuilder held before.
        progressLayout.setVisibility(View.GONE);
        loadingView.stop();
        app.dialogBuilder = new DialogFactory.AlertDialogBuilder(InvestmentDetailsPageItem.this);
        app.dialogBuilder.setTitle(R.string.prompt);
        app.dialogBuilder.setMessage(msg);
        app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        app.dialogBuilder.create().show();
    }
}
