/*
 * Team hub showing a total passed in as "sumIncome". Clicks on the back image and on the list rows
 * go through one onClick switch by view id. The team list and commission list screens each receive
 * the incoming "userId" under the key "id".
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;

/**
 * 团队页面
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView		backButton;										//返回按钮
	private TextView		recommendedNumberText;							//推荐总数
	private RelativeLayout	teamListLayout;									//团队列表
	private RelativeLayout	commissionListLayout;							//佣金列表
	private RelativeLayout	rewardRulesLayout;								//奖励规则
	private String			userId;											//用户id

	@Override
	public void findViewById()
	{
		recommendedNumberText = (TextView) findViewById(R.id.tv_recommended_number);
		// This screen supplies its own back image, which onClick handles by finishing.
		backButton=(ImageView)findViewById(R.id.iv_head_back_team);
		teamListLayout = (RelativeLayout) findViewById(R.id.rl_team_list);
		commissionListLayout = (RelativeLayout) findViewById(R.id.rl_commission_list);
		rewardRulesLayout = (RelativeLayout) findViewById(R.id.rl_reward_rules);

	}

	@Override
	public void initData()
	{
		Intent intent = getIntent();
		String sumIncome = intent.getStringExtra("sumIncome");
		userId=intent.getStringExtra("userId");
		
		DebugLog.debug("stuuser==="+sumIncome);
		// The extra is shown exactly as received, with no formatting.
		recommendedNumberText.setText(sumIncome);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_head_back_team:
			finish();
			break;
		case R.id.rl_team_list://团队列表
			Intent intent=new Intent(TeamActivity.this,TeamListActivity.class);
			// The list screens read the user id under "id", not "userId".
			intent.putExtra("id", userId);
			startActivity(intent);
			break;

		case R.id.rl_commission_list://佣金列表
			Intent commissionIntent=new Intent(TeamActivity.this,CommissionListActivity.class);
			commissionIntent.putExtra("id", userId);
			startActivity(commissionIntent);
			break;
			
		default:
			break;
		}

	}

	@Override
	public void setListener()
	{
		backButton.setOnClickListener(this);
		teamListLayout.setOnClickListener(this);
		commissionListLayout.setOnClickListener(this);
		rewardRulesLayout.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_layout);
		// Unlike the other screens, no getBack or bar title is set here; the custom back image
		// handles leaving the screen.
		start();
	}

}
