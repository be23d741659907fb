/*
 * Shows a web page named by the launching intent's URL and TITLE extras in a WebView, with its own
 * back handling and a share button. onCreate reads the extras, then the view setup methods bind
 * the views, configure and load the WebView, and wire the buttons. The title callback stores each
 * page's title and URL in pageTitle and pageUrl. It also hides the share button while the starting
 * URL is shown. The share button passes those two fields to share, which builds and shows a
 * OnekeyShare dialog.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;

/**
 * 媒体报道页面
 * 
 */
public class MediaReportsActivity extends BaseActivity {

	private WebView webView;
	private ImageView backButton;
	/**
	 * Start URL from the intent extra. Each titled page's URL is compared against it to decide
	 * whether the share button is shown.
	 */
	String url = null;
	private TextView titleView;
	private String titleExtra=null;
	/**
	 * Title and URL of the most recently titled page. onReceivedTitle sets them and the share
	 * button reads them. Both are null until the first title arrives.
	 */
	String pageTitle=null;
	String pageUrl = null;
	ImageView shareButton;
	
	// 显示分享的界面
	public void share(String shareUrl, String shareTitle) {
		// 初始化分享界面
		ShareSDK.initSDK(this); 			// 调用该类初始化
		OnekeyShare oks = new OnekeyShare();// 该类是所有分享界面的一个Builder类。通过该类设置各分享参数。当设置无效或不合法时，将会采用集成时使用的分享参数。
		oks.disableSSOWhenAuthorize();
		// 分享时 这个参数不要更改。 该app的名称
		oks.setSite(getString(R.string.app_name));
		// The site URL and the title URL both point at the page being shared, while the image
		// comes from a fixed icon address.
		oks.setSiteUrl(shareUrl);
		// 图标路径
		String IMAGE_URL = "http://static.finance-app.example/android%2Ficn_108.png";
		oks.setImageUrl(IMAGE_URL);
		oks.setUrl(IMAGE_URL);
		oks.setTitleUrl(shareUrl);
		oks.setSilent(true);// 是否静默分享
		// 分享的标题
		oks.setTitle(shareTitle);
		// 分享时显示的内容
		String msg ="示例理财APP是示例科技开发的一款手机端金融理财产品，预期年化在8%~14%之间。该产品为有借款需求的企业及个人提供优质融资渠道，为有投资需求的用户提供安全、丰富、透明的互联网理财服务。\n";
		oks.setText(msg);
		oks.setUrl(shareUrl);
		// 弹出分享界面
		oks.show(context);
	}
	
	@Override
	public void findViewById() {
		webView = (WebView) findViewById(R.id.web_media);
		backButton = (ImageView) findViewById(R.id.iv_head_back_s);
		shareButton = (ImageView) findViewById(R.id.image_share);
		titleView = (TextView) findViewById(R.id.tv_head_s);
		// The title bar text comes from the TITLE extra, so onCreate must have read it before this
		// runs. A missing extra leaves null here.
		titleView.setText(titleExtra);

	}

	@Override
	public void initData() {
		// Enables JavaScript and DOM storage. Lays pages out against a wide viewport, zoomed out
		// to fit, with built-in zoom controls and a single-column layout.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new CustomWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				pageTitle = title;
				// pageUrl is taken from the view, not from the start URL. The check below hides
				// the share button only on an exact string match, so a redirect or an added query
				// string counts as a different page.
				pageUrl = view.getUrl();
				// 首页不显示分享按钮
				if(url.equals(view.getUrl().toString())){
					shareButton.setVisibility(View.GONE);
				}else {
					shareButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Link clicks load in this same WebView (see shouldOverrideUrlLoading), so its history
		// holds every page visited and back navigation can walk it.
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(url);

		webView.setOnKeyListener(new View.OnKeyListener() { 
			
	        @Override 
	        public boolean onKey(View v, int keyCode, KeyEvent event){ 
	            // The back key steps back through WebView history. When there is none, returning
	            // false lets the key reach the activity's normal back handling.
	            if((event.getAction() == KeyEvent.ACTION_DOWN) 
	                    && (keyCode == KeyEvent.KEYCODE_BACK) 
	                    && webView.canGoBack()){ 
	            	webView.goBack(); 
	                return true; 
	            } 
	            return false; 
	        } 
	    }); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_reports_layout);
		// The extras are read before start(). findViewById shows titleExtra and initData loads
		// url, so both must be set by the time those run.
		Intent intent = getIntent();
		if(null!=intent){
			url=intent.getStringExtra("URL");
			titleExtra=intent.getStringExtra("TITLE");
		}

		start();
	}

	@Override
	public void setListener() {
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.info("webview",webView.getUrl()+"-----"+webView.getTitle());
				// Shares the last titled page rather than the start URL. Both values are null if
				// no title has arrived yet.
				share(pageUrl,pageTitle);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the hardware back key: step back in page history, and close the activity
				// only when there is none.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * Keeps navigation inside this WebView. The other overrides only pass through to the base
	 * class.
	 */
	class CustomWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在当前WebView中打开链接
			view.loadUrl(url);
			// Returning true tells the WebView the load was handled here, after loadUrl has
			// already started it in this same view.
			return true;     
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
		}
	}

	/**
	 * Empty subclass. initData extends it anonymously to receive page titles.
	 */
	class CustomWebChromeClient extends WebChromeClient {

		
	}
}
