/*
 * Static screen that shows the financial knowledge layout, with a back control and its bar title.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;

import com.jalretor.app.hpjr.R;

public class FinancialKnowledgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financial_knowledge_layout);
        start();
        getBack();
        setBarTitle("理财知识");
    }
}
