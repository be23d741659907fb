/*
 * Hosts a WebView that shows an agreement, team-management, activity or instructions page. The
 * "isWhereOver" extra chooses the page, its bar title and the extra the URL is read from.
 * JavaScript is enabled and a JsBridge is exposed to the page as "JSInterface", and
 * ProtocolWebViewClient decides where each link opens. On activity pages a share icon appears:
 * once the page reports its title, the title and the "position" extra become the share target, and
 * showShare passes them to OnekeyShare with a referrerName query parameter appended.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.jsbridge.JsBridge;

/**
 * 协议及活动网页界面
 */
public class ProtocolActivity extends BaseActivity {

    /**
     * Set to the newest instance in onCreate.
     */
    public static ProtocolActivity instance;

    private WebView webView;
    private JsBridge jsBridge;
    private String pageUrl;
    private String pageTitle = null;
    private String shareUrl = null;
    private ImageView shareImage;
    /**
     * Holds the "position" extra, which is used as the link to share. It is copied into shareUrl
     * only when the page reports its title.
     */
    private String position;
    private String referrerName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol);
        instance = this;

        getBack();

        start();
    }

    @Override
    public void findViewById() {
        webView = (WebView) findViewById(R.id.webview_layout);
        shareImage = (ImageView) findViewById(R.id.image_share_hp);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String isWhereOver = intent.getStringExtra("isWhereOver");
        // The "imageUrls" and "activity_center" branches behave the same way, and only these two
        // show the share icon. A value that matches no branch leaves pageUrl and position unset
        // and does not change the bar title.
        if (isWhereOver.equals("Protocol")) {
            setBarTitle("星河理财协议");
            pageUrl = intent.getStringExtra("turnOnURL");
        } else if (isWhereOver.equals("home")) {
            // 团队管理
            setBarTitle("团队管理");
            pageUrl = intent.getStringExtra("teamURL");
        } else if (isWhereOver.equals("imageUrls")) {
            // 活动中心
            setBarTitle("活动中心");
            pageUrl = intent.getStringExtra("imageUrls");
            position = intent.getStringExtra("position");
            shareImage.setVisibility(View.VISIBLE);
        } else if (isWhereOver.equals("activity_center")) {
            // 活动中心
            setBarTitle("活动中心");
            pageUrl = intent.getStringExtra("imageUrls");
            position = intent.getStringExtra("position");
            shareImage.setVisibility(View.VISIBLE);
        } else if (isWhereOver.equals("RED_ENVELOPE_BACK_NOW")) {
            setBarTitle("使用说明");
            pageUrl = intent.getStringExtra("imageUrls");
        }

        jsBridge = new JsBridge(webView, this);
        // JavaScript must be enabled for the page to call the bridge registered on the next line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, "JSInterface");
        // Wide viewport with overview mode fits the page to the screen width. Zoom and built-in
        // zoom controls let the user scale it, and SINGLE_COLUMN fits text blocks to the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);


        // When the page reports its title, the title and the share link are captured together. A
        // share tap uses whatever these fields hold at that moment.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                shareUrl = position;
            }
        });
        webView.setWebViewClient(new ProtocolWebViewClient());
        webView.loadUrl(pageUrl);

        // The back key first walks back through the WebView history. Returning false once no
        // history is left lets the activity handle back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }

        });

        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DebugLog.debug("urlText==" + shareUrl + "-------string==" + pageTitle);

                String username = (String) SharePrefHelper.get(ProtocolActivity.this, "username", "");

                // The stored username is used as referrer only while a user is loaded. For
                // example, with username "abc" the link ends "?referrerName=abc", and with no user
                // it ends "?referrerName=".
                if (app.userInfo != null) {
                    referrerName = username;
                } else {
                    referrerName = "";
                }

                showShare(shareUrl + "?referrerName=" + referrerName, pageTitle);

            }
        });

    }

    /**
     * 用户请求地址自定义类
     * Links on the page's own host load in place; others, which must not reach the JS bridge, open
     * in the browser.
     */
    class ProtocolWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: with the page on host a.com, a link to b.com opens through ACTION_VIEW,
            // while a link on a.com loads in this WebView. Both paths return true because the
            // same-host load is started explicitly through view.loadUrl.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 分享框架
     */
    public void showShare(String urlText, String title) {
        // The SDK is initialised on every share before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(urlText);
        // The image and URL are first set to a fixed icon address. setUrl is called again below
        // with the share link, so the later value is the one that stays.
        oks.setImageUrl("http://share.example/android%2Ficn_108.png");
        oks.setUrl("http://share.example/android%2Ficn_108.png");
        oks.setTitleUrl(urlText);
        // Silent mode is turned on for this share.
        oks.setSilent(true);
        // 分享界面标题
        oks.setTitle(title);
        // 分享内容
        oks.setText("星河理财APP是示例星河科技开发的一款手机端金融理财产品，预期年化在8%~14%之间。该产品为有借款需求的企业及个人提供优质融资渠道，为有投资需求的用户提供安全、丰富、透明的互联网理财服务。\n");
        // This second setUrl call replaces the icon address set above with the page's share link.
        oks.setUrl(urlText);
        oks.show(context);
    }

}
