/*
 * Sets up a money-back detail screen: it loads the layout, titles the bar 回款明细, finds the
 * project-name label and the list, and registers itself for request replies.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.RequestSender;

public class MyMoneyBackItemActivity extends BaseActivity implements RequestSender.ResponseListener {

	private ListView moneyBackListView;
	private TextView  projectNameView;
	
	public void findViewById() {
		projectNameView = (TextView) findViewById(R.id.tv_project_name_item);
		moneyBackListView = (ListView) findViewById(R.id.lv_money_back_item);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoneybackitem_layout);
		start();
		getBack();
		setBarTitle("回款明细");
	}

	public void setListener() {
		// Replies to requests sent through httpRequest come back through onError and onSuccess
		// below.
		httpRequest.setListener(this);
	}

	@Override
	public void onError(String url, String errorMsg) {

	}

	@Override
	public void onSuccess(String url, String fromServer) {
		
	}

}
