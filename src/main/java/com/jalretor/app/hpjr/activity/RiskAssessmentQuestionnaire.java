/*
 * Scores a risk questionnaire. On submit, each answered question group adds its score to an answer
 * string and to a running total. The string is posted to the survey service, and the total is
 * handed to EvaluationResults. onSuccess only logs the reply and onError does nothing, so the
 * results screen opens without waiting for the server.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.QuestRadioGroup;
import com.lidroid.xutils.http.RequestParams;

/**
 * 风险测评调查问卷
 *
 */
public class RiskAssessmentQuestionnaire extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {

	// 提交
	private Button submitButton;
	private ImageView instructionsButton;
	private TextView addressText;

	/**
	 * Rebuilt on each submit, so a second submit does not repeat the first answers.
	 */
	private StringBuilder answerBuilder;

	private void post(String answer) {
		RequestParams params = new RequestParams();
		// With no user info the user id is sent as an empty string.
		if (app.userInfo == null) {
			params.addBodyParameter("userId", "");
		} else {
			params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
		}
		params.addBodyParameter("answer", answer);
		httpRequest.post("https://api.finance.example/hpmobile/v1/question/surveyInterface", params, this);
	}

	@Override
	public void onError(String url, String message) {
	}

	@Override
	public void onSuccess(String url, String response) {
		DebugLog.debug("-----------------" + response);
	}

	/**
	 * 提交调查问卷
	 */
	public void submitAssessment() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		answerBuilder = new StringBuilder();
		// 底一个为提交按钮
		int count = linearLayout.getChildCount() - 1;
		int total = 0;
		for (int i = 0; i < count; i++) {
			// Only QuestRadioGroup children count; other views in the container are skipped.
			if (linearLayout.getChildAt(i) instanceof QuestRadioGroup) {
				QuestRadioGroup item = (QuestRadioGroup) linearLayout.getChildAt(i);
				// A score of 0 marks an unanswered question: show a toast and stop before anything
				// is posted or opened.
				if (item.getScore() == 0) {
					Toast.makeText(this, "请确保全部内容填写完整", Toast.LENGTH_SHORT).show();
					return;
				}
				// Scores are joined in layout order and summed: scores 3, 1 and 4 give the answer
				// "314" and a total of 8.
				answerBuilder.append(item.getScore());
				total += item.getScore();
			}
		}
		DebugLog.debug(answerBuilder.toString());
		post(answerBuilder.toString());
		Intent intent = new Intent(this, EvaluationResults.class);
		// The total travels as text in the "score" extra.
		intent.putExtra("score", total + "");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risk_assessment_questionnaire_layout);
		start();
		getBack();
		setBarTitle("风险测评");
	}

	@Override
	public void findViewById() {
		submitButton = (Button) findViewById(R.id.but_risk);
		instructionsButton = (ImageView) findViewById(R.id.img_see_instructions);
		addressText = (TextView) findViewById(R.id.tv_ks_dz);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setListener() {
		submitButton.setOnClickListener(this);
		instructionsButton.setOnClickListener(this);
		httpRequest.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_risk:
			submitAssessment();
			break;
		case R.id.img_see_instructions:
			Intent intent = new Intent(this, DescriptionActivity.class);
			intent.putExtra("text_string", "              本问卷旨在了解您对投资风险的承受意愿及能力。问卷结果可能不能完全呈现您面对投资风险的真正态度，您可和您的投资顾问或我们的客服进一步沟通。");
			intent.putExtra("text_title", "测评结果");
			this.startActivity(intent);
			break;
		}
	}

}
