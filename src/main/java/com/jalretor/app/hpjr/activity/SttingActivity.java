/*
 * Settings screen whose six rows all send clicks to one onClick switch. Depending on the row, a
 * click opens a call dialog, starts another screen, clears the data cache or runs an update check.
 * initData sends a GET for update info, and onSuccess parses the reply with Gson into the shared
 * app.versionUpdate, showing the version name when the result code is "1". The version-check row
 * reads that shared object, so it depends on this response having been parsed first.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.VersionUpdate;
import com.jalretor.app.hpjr.network.AppUpdater;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.umeng.CustomActivity;
import com.jalretor.app.hpjr.widget.DialogFactory;

/**
 * 设置页面
 */
public class SttingActivity extends BaseActivity implements View.OnClickListener,
		RequestSender.ResponseListener
{
	private RelativeLayout	customerServiceLayout;							//客服热线
	private RelativeLayout	amberLayout;									//公司简介
	public RelativeLayout	evaluationLayout;								//风险测评
	private RelativeLayout	feedbackLayout;									//意见反馈
	private RelativeLayout	versionCheckLayout;								//版本检测
	private RelativeLayout	purgeMemoryLayout;								//清理缓存
	private TextView		versionText;									//版本信息

	@Override
	public void findViewById()
	{
		customerServiceLayout = (RelativeLayout) findViewById(R.id.rl_customer_service);
		amberLayout = (RelativeLayout) findViewById(R.id.rl_amber);
		evaluationLayout = (RelativeLayout) findViewById(R.id.rl_evaluation);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		versionCheckLayout = (RelativeLayout) findViewById(R.id.rl_version_check);
		purgeMemoryLayout = (RelativeLayout) findViewById(R.id.rl_purge_memory);
		versionText = (TextView) findViewById(R.id.tv_version);

	}

	@Override
	public void initData()
	{
		// Starts the update request, whose answer reaches onSuccess through the listener that
		// setListener registers on httpRequest.
		checkUpdate();
	}

	@Override
	public void setListener()
	{
		customerServiceLayout.setOnClickListener(this);
		amberLayout.setOnClickListener(this);
		evaluationLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		versionCheckLayout.setOnClickListener(this);
		purgeMemoryLayout.setOnClickListener(this);
		// Routes this activity's HTTP responses to its own onSuccess and onError.
		httpRequest.setListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stting);
		start();
		getBack();
		setBarTitle("设置");

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_customer_service://客服热线
				// The builder is stored on the shared app object and rebuilt on every tap, so each
				// dialog starts with fresh title, message and buttons.
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
						SttingActivity.this);
				app.dialogBuilder.setTitle(R.string.customer_service_hotline);
				app.dialogBuilder.setMessage(R.string.call_content);
				app.dialogBuilder.setPositiveButton(R.string.call, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog is closed before the call intent starts, so it is not left
						// open when the user comes back.
						dialog.dismiss();
						callHotline();
					}
				});
				app.dialogBuilder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				app.dialogBuilder.create().show();
			break;

		case R.id.rl_evaluation://风险评测
			startActivity(new Intent(SttingActivity.this, RiskAssessmentQuestionnaire.class));
			break;

		case R.id.rl_amber://公司简介
			startActivity(new Intent(SttingActivity.this, CompanyProfileActivity.class));
			break;

		case R.id.rl_feedback://意见反馈
			startActivity(new Intent(SttingActivity.this, CustomActivity.class));
			break;

		case R.id.rl_purge_memory://清理缓存
			// Clears the DataCache instance obtained for this context straight away, with no
			// confirmation step.
			DataCache.getInstance(SttingActivity.this).clear();
			break;

		case R.id.rl_version_check://版本检测
			// Passes the info that onSuccess parsed into app.versionUpdate.
			new AppUpdater().checkUpdate(SttingActivity.this,app.versionUpdate.getInfo());
			break;

		default:
			break;
		}
	}

	//检查版本
	private void checkUpdate()
	{
		httpRequest.get("https://api.lender.example/hpmobile/v1/appupdate", this);
	}

	@Override
	public void onSuccess(String url, String result)
	{
		DebugLog.debug("更新数据 == " + result);
		Gson gson = new Gson();
		app.versionUpdate = gson.fromJson(result, VersionUpdate.class);

		// "1" marks a usable reply; any other code leaves the version text as the layout set it.
		if (app.versionUpdate.getResultCode().equals("1"))
		{
			versionText.setText(app.versionUpdate.getInfo().getVersionName());
		}

	}

	/**
	 * Failures are ignored, so the version text keeps its layout value.
	 */
	@Override
	public void onError(String url, String error)
	{
	}

	/**拨打电话*/
	private void callHotline()
	{
		// ACTION_CALL places the call directly rather than opening the dialer, and the platform
		// allows this only with the call-phone permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
	}
}
