/*
 * Shows the user's loan screen with its layout, a back action and the title 我的借款; it holds no
 * other state.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;

import com.jalretor.app.hpjr.R;

/**
 * 我的借款
 */

public class LoanActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_layout);
        start();
        getBack();
        setBarTitle("我的借款");
    }
}
