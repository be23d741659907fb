/*
 * Opens a charge or withdrawal web page inside the app. The Intent supplies the amount, notify
 * URLs, login id, merchant fields, signature and a marker naming the caller, and the marker picks
 * both the title and which of two pages is loaded. Each value is percent-encoded into the query
 * string. The WebView is configured before loading, so JavaScript and scaling apply to that first
 * page.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class WebViewActivity extends BaseActivity{
	private WebView webView;
	private TextView tv_return_recording;
	/**
	 * Each holds an Intent extra copied in initData; url is the final address built from them.
	 */
	private String amount,backNotifyUrl,loginId,mchntCode,mchntTxnSsn,pageNotifyUrl,signature,whereFrom,url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		start();
		getBack();
	}
	
	/**
	 * WebView配置
	 */
	private void initWebView() {
		// Settings must be applied before loadUrl runs in initData, which is why initData calls
		// this method first.
		WebSettings settings = webView.getSettings();
		// 支持js
		settings.setJavaScriptEnabled(true);
		// 设置自适应屏幕
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true); // 支持缩放
		webView.setWebChromeClient(new WebChromeClient());

		// 调用webView的requestFocusFromTouch()方法，给webView设置一个焦点
		webView.requestFocusFromTouch();

		// 页面内的链接都在当前webView中打开
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void findViewById() {
		webView = (WebView) findViewById(R.id.webview);
		tv_return_recording = (TextView) findViewById(R.id.tv_return_recording);
	}

	@Override
	public void initData() {
		Intent i = getIntent();
		amount = i.getStringExtra("amt");
		backNotifyUrl = i.getStringExtra("back_notify_url");
		loginId = i.getStringExtra("login_id");
		mchntCode = i.getStringExtra("mchnt_cd");
		mchntTxnSsn = i.getStringExtra("mchnt_txn_ssn");
		pageNotifyUrl = i.getStringExtra("page_notify_url");
		signature = i.getStringExtra("signature");
		whereFrom = i.getStringExtra("isWhereOver");
		// Only the exact marker "WithdrawActivity" selects the withdrawal title and page; any
		// other value gets the charge version.
		if(whereFrom.equals("WithdrawActivity")) {
			setBarTitle("提现界面");
		}else {
			setBarTitle("充值界面");
		}
		
		initWebView();
		if(whereFrom.equals("WithdrawActivity")) {
			// Uri.encode escapes characters such as '&', '=' and spaces, so a value like "a b&c"
			// becomes "a%20b%26c" and cannot split the query into extra parameters.
			url = "https://m.p2p-lender.example/appWithDraw.html?amt="+ Uri.encode(amount) +"&back_notify_url="+ Uri.encode(backNotifyUrl) +"&login_id="+ Uri.encode(loginId) +"&mchnt_cd="+ Uri.encode(mchntCode) +"&mchnt_txn_ssn="+ Uri.encode(mchntTxnSsn) +"&page_notify_url="+ Uri.encode(pageNotifyUrl) +"&signature="+ Uri.encode(signature);
		}else {
			url = "https://m.p2p-lender.example/appCharge.html?amt="+ Uri.encode(amount) +"&back_notify_url="+ Uri.encode(backNotifyUrl) +"&login_id="+ Uri.encode(loginId) +"&mchnt_cd="+ Uri.encode(mchntCode) +"&mchnt_txn_ssn="+ Uri.encode(mchntTxnSsn) +"&page_notify_url="+ Uri.encode(pageNotifyUrl) +"&signature="+ Uri.encode(signature);
		}
		com.jalretor.app.hpjr.network.DebugLog.debug("str==" + url);
		webView.loadUrl(url);// 加载网页
	}

	@Override
	public void setListener() {
		tv_return_recording.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the payment page for the transaction record screen and finishes this one
				// so Back does not return to it.
				startActivity(new Intent(WebViewActivity.this, TransactionRecord.class));
				finish();
			}
		});
	}
}
