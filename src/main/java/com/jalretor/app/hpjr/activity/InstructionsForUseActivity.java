/*
 * Shows an instructions page whose title text comes from the caller's "text" extra. Only the close
 * image has a click handler, and it finishes the activity.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

/**
 * Description:用法说明界面
 */

public class InstructionsForUseActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView closeImage;
    private String text = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shiyongshuoming:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructionsforuse_layout);
        // A touch outside the window does not finish it, so the close image or the back key is
        // needed.
        setFinishOnTouchOutside(false);
        titleText = (TextView) findViewById(R.id.tv_shiyongshuoming);
        closeImage = (ImageView) findViewById(R.id.iv_shiyongshuoming);
        closeImage.setOnClickListener(this);

        // the text to show is passed in by the caller
        text = getIntent().getStringExtra("text");
        // A missing extra leaves text null, which the TextView shows as empty.
        titleText.setText(text);
    }
}
