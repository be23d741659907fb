/*
 * Shows the risk questionnaire score passed as the "score" extra, together with the investor type
 * for its band: 10–13, 14–27 or 28–40.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class EvaluationResults extends BaseActivity {

    private TextView textview_fraction;//得分
    private TextView textview_type;//投资类型
    @Override
    public void findViewById() {
        textview_fraction = (TextView) findViewById(R.id.textview_fraction);
        textview_type = (TextView) findViewById(R.id.textview_type);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String fraction = intent.getStringExtra("score");
        textview_fraction.setText(fraction);
        showEvaluationType(fraction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_results_layout);
        start();
        getBack();
        setBarTitle("评估结果");
    }

    private void showEvaluationType(String str) {
        // The score must be an integer string, or parseInt throws. 27 falls in the middle band and
        // 28 in the top one, while a value such as 9 or 41 leaves the type text as the layout set
        // it.
        int score = Integer.parseInt(str);
        if (10 <= score && score <= 13) {
            textview_type.setText("      您属于保守型投资者，您的投资目标是寻求资本的保值，其次为资本的缓和升值，可承受的风险较低。适合投资类型：低风险投资。");
        } else if (14 <= score && score <= 27) {
            textview_type.setText("      您属于稳健型投资者，您的投资目标是寻求资本缓和升值，其次为资本保值。可承担中等风险。适合投资类型：中、低风险投资。");
        } else if (28 <= score && score <= 40) {
            textview_type.setText("      您属于积极型投资者，您的投资目标是增值财富，您可承受一定风险，了解高收益总是与高风险相伴随。适合投资类型：高、中、低风险投资。");
        }
    }
}
