/*
 * On creation it only sets income_layout as its content view, with no handlers of its own.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;

import com.jalretor.app.hpjr.R;

public class IncomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_layout);
    }
}
