/*
 * Shows the product at index 4 of app.appConfig as a card and opens its details page when the card
 * is tapped. loadData fills in the name, term, rate and minimum purchase from that entry, or fixed
 * fallback texts when there is no config, and then starts the fill animation of the sinking view.
 * bindViews must run before setListeners and loadData, because both use the views it assigns.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.widget.MySinkingView;

public class ProductFiveFragment extends BaseFragment implements View.OnClickListener {
    private MySinkingView sinkingView;
    private RelativeLayout panicBuyingLayout;
    private TextView nameView, periodView, annualRateView;
    /**
     * Fill level of the sinking view, written by the animation thread.
     */
    private float sinkPercent =0.0f;
    @Override
    public void setListeners() {
        panicBuyingLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // With no app object nothing is filled in and no animation starts.
        if(app !=null) {
            if(app.appConfig != null){
                nameView.setText(app.appConfig.getList().get(4).getName());
                // Term and rate are parsed as floats and truncated, so a limit of "6.0" shows as
                // 6个月 and a rate of "9.5" as 9%.
                int period = (int) Float.parseFloat(app.appConfig.getList().get(4).getLimit());
                periodView.setText(period + "个月");
                int rate = (int) Float.parseFloat(app.appConfig.getList().get(4).getRate());
                String rateText = rate + "%";
                sinkingView.setTexts(rateText, "年化收益率");
                annualRateView.setText(app.appConfig.getList().get(4).getLowestBuy() + "元");
            } else {
                sinkingView.setTexts("9%", "年化收益率");
                periodView.setText("6个月");
                nameView.setText("悦利宝A");
                annualRateView.setText("10000元");
            }
            animateSinking();
        }
    }

    /**
     * Raises the fill from 0 toward 0.5 in steps of 0.01 every 40 ms on a new thread, about 50
     * steps or two seconds. Repeated float addition can end slightly off 0.5, so the value is set
     * to exactly 0.5 afterwards.
     */
    private void animateSinking() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sinkPercent = 0;
                while(sinkPercent <= 0.5f){
                    sinkingView.setPercent(sinkPercent);
                    sinkPercent += 0.01f;
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sinkPercent = 0.5f;
                sinkingView.setPercent(sinkPercent);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fg_content,container,false);
        initView(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        sinkingView = (MySinkingView) view.findViewById(R.id.sinking);
        sinkingView.setShowPercent(false);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        periodView = (TextView) view.findViewById(R.id.tv_one_digital);
        panicBuyingLayout = (RelativeLayout) view.findViewById(R.id.tv_panic_buying);
        annualRateView = (TextView) view.findViewById(R.id.tv_one_annual_rate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_panic_buying:
                // Without config there is no product id to pass, so the user is asked to check the
                // network instead.
                if(app.appConfig == null){
                    Toast.makeText(getActivity(), "请检测网络链接是否可用", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getActivity(), InvestmentDetailsPage.class);
                    // MyFragment5 is the same tag BorrowingListFragment sends for its row at
                    // position 4.
                    intent.putExtra("str", "MyFragment5");
                    intent.putExtra("id",app.appConfig.getList().get(4).getProductId());
                    intent.putExtra("CPname", app.appConfig.getList().get(4).getName());
                    startActivity(intent);
                }
                break;
        }
    }
}
