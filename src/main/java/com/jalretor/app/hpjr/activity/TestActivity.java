/*
 * Shows the title and alert text of a JPush notification, read from the launching intent's extras,
 * in a single text view.
 */
package com.jalretor.app.hpjr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalretor.app.hpjr.R;

public class TestActivity extends Activity {

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jpush);
        messageView = (TextView) findViewById(R.id.tv_jpush);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // A missing extra appears as the text null in the message.
            messageView.setText("Title : " + title + "  " + "Content : " + content);
        }
    }
}
