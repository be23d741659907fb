/*
 * Shows the screen after a failed investment with a back action and an empty title, and registers
 * this activity as the listener of its only button.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalretor.app.hpjr.R;

/**
 * 这是投资失败之后的界面
 */
public class InvestmentFailureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found in findViewById and given its click handler in setListener.
     */
    private Button failureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_failure_layout);
        getBack();
        setBarTitle("");
        start();
    }

    @Override
    public void findViewById() {
        failureButton = (Button) findViewById(R.id.button_investment_failure);
    }

    @Override
    public void setListener() {
        failureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_investment_failure:

                break;
            default:
                break;
        }
    }
}
