/*
 * Shows the details of one red envelope taken from the launching intent: its amount, condition and
 * validity time. Tapping the instructions label opens InstructionsForUseActivity with fixed rules
 * text. initData fills the text views, so findViewById must have bound them first.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

/**
 * 红包返现
 */
public class RedEnvelopeBackNowActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView instructionsForUse;
	private TextView effectiveTime;
	private TextView scope;
	private TextView conditionsOfUse;
	private TextView redEnvelopeAmount;
	private String redMoney;
	private String Condition;
	private String Time;

	@Override
	public void findViewById() {
		instructionsForUse = (TextView) findViewById(R.id.tv_red_instructions_for_use);
		effectiveTime = (TextView) findViewById(R.id.tv_effective_time);
		scope = (TextView) findViewById(R.id.tv_scope);
		conditionsOfUse = (TextView) findViewById(R.id.tv_conditions_of_use);
		redEnvelopeAmount = (TextView) findViewById(R.id.tv_red_envelope_amount);
	}

	@Override
	public void setListener() {
		instructionsForUse.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent i = getIntent();
		// Extras that are absent come back as null, and the text views show them as empty.
		if (i != null) {
			redMoney = i.getStringExtra("money");
			Condition = i.getStringExtra("Condition");
			Time = i.getStringExtra("Time");
			effectiveTime.setText(Time);
			// The scope is always the fixed text "所有" and is not read from the intent.
			scope.setText("所有");
			conditionsOfUse.setText(Condition);
			redEnvelopeAmount.setText(redMoney);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_red_instructions_for_use:
			Intent intent = new Intent(RedEnvelopeBackNowActivity.this,
					InstructionsForUseActivity.class);
			// The rules text is passed under the "text" key, and the opened screen receives only
			// this string.
			intent.putExtra(
					"text",
					"红包说明：\n1.示例理财用户可通过平台举办的不定期活动获得价值不等的红包；"
							+ "\n2.所获红包奖励金额将由系统发放至个人账户，用户可进入个人中心“我的账户”栏目的“账户余额”中查看；"
							+ "\n3.用户所获红包可直接用于平台任意标的投资，或进行正常提现；"
							+ "\n4.红包奖励规则以每次活动的具体规则为准，领取不分先后顺序，每位用户只能领取一次,满足条件后即刻发放对应红包奖励。");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_envelope_back_now_layout);

		start();
		getBack();
		setBarTitle("红包返现");
	}

}
