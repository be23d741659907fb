/*
 * Displays a title and body text passed in the "text_title" and "text_string" Intent extras, as
 * ContinuedInvestmentItemActivity does for its reinvestment rules. initData logs both values, puts
 * the body into the single TextView and sets the bar title; a missing extra leaves that value
 * null.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;

public class DescriptionActivity extends BaseActivity {
    private TextView textView;
    private String text = null;
    private String title = null;

    @Override
    public void findViewById() {
        textView = (TextView) findViewById(R.id.text_description);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        text = intent.getStringExtra("text_string");
        title = intent.getStringExtra("text_title");
        DebugLog.debug("str=" + text + "-----title=" + title);
        textView.setText(text);
        setBarTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description_layout);
        start();
        getBack();
    }
}
