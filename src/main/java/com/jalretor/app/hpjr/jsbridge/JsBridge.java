/*
 * Lets script in the WebView open native screens. jumpToType takes a type string, hops to the main
 * thread, shows the type in a short toast and starts the activity mapped to it. The recognized
 * types are login, invit, register, product, productD, recharge, me, myproduct and mymoneyback;
 * any other value only shows the toast. Screens start from the WebView's context, while productD
 * reads the recommendation list through the ProtocolActivity given to the constructor, and login
 * finishes ProtocolActivity.instance.
 */
package com.jalretor.app.hpjr.jsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.activity.LoginRegisterActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.MyInvestmentActivity;
import com.jalretor.app.hpjr.activity.MyMoneyBackActivity;
import com.jalretor.app.hpjr.activity.ProtocolActivity;
import com.jalretor.app.hpjr.activity.QRCodeActivity;
import com.jalretor.app.hpjr.activity.RechargeActivity;
import com.jalretor.app.hpjr.activity.RegistrationInterfaceActivity;
import com.jalretor.app.hpjr.network.SharePrefHelper;

/**
 * 供网页调用的 JS 接口，按类型跳转到对应页面
 */
public class JsBridge {
    private WebView webView;

    /**
     * Used only to reach app.appConfig in the productD case.
     */
    private ProtocolActivity activity;


    public JsBridge(WebView webView, ProtocolActivity protocolActivity) {
        this.webView = webView;
        activity = protocolActivity;

    }

    /**
     * Callable from page script once this object is added to the WebView; such calls arrive on a
     * WebView thread, not on the main thread.
     */
    @JavascriptInterface
    public void jumpToType(final String type) {
        // Everything is posted to the main looper, because starting activities and showing toasts
        // need the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(webView.getContext(), "--" + type, Toast.LENGTH_SHORT).show();
                switch (type) {
                    case "login":
                        Intent intent = new Intent(webView.getContext(), LoginRegisterActivity.class);
                        // A stored link is forwarded only when it is non-empty; the default ""
                        // means none is saved.
                        String link = (String) SharePrefHelper.get(webView.getContext(), "LINKSTRING", "");
                        if (!link.equals("")) {
                            intent.putExtra("link", link);
                        }
                        webView.getContext().startActivity(intent);
                        // Closes the protocol screen through its static instance, not through the
                        // activity field.
                        ProtocolActivity.instance.finish();
                        break;
                    case "invit":
                        Intent qrCodeIntent = new Intent(webView.getContext(), QRCodeActivity.class);
                        // Passes the saved username, or "" when none is stored.
                        qrCodeIntent.putExtra("QRCodeMobile", (String) SharePrefHelper.get(webView.getContext(), "username", ""));
                        webView.getContext().startActivity(qrCodeIntent);
                        break;
                    case "register":
                        Intent registerIntent = new Intent(webView.getContext(), RegistrationInterfaceActivity.class);
                        webView.getContext().startActivity(registerIntent);
                        break;
                    case "product":
                        Bundle bundle = new Bundle();
                        // product and me both open MainActivity and differ only in the dealerid
                        // extra: "dealerid" here, "mainMe" below.
                        bundle.putString("dealerid", "dealerid");
                        Intent productIntent = new Intent(webView.getContext(), MainActivity.class);
                        productIntent.putExtras(bundle);
                        webView.getContext().startActivity(productIntent);
                        break;
                    case "productD":
                        // Opens the second recommendation item; with fewer than two items there is
                        // none to open.
                        if (activity.app.appConfig.getList().size() < 2) {
                            break;
                        }
                        Intent detailsIntent = new Intent(webView.getContext(), InvestmentDetailsPage.class);
                        detailsIntent.putExtra("str", "MyFragment2");
                        // Index 1 is the second item, and the size check above guarantees it
                        // exists.
                        detailsIntent.putExtra("id", activity.app.appConfig.getList().get(1).getProductId());
                        detailsIntent.putExtra("CPname", activity.app.appConfig.getList().get(1).getName());
                        webView.getContext().startActivity(detailsIntent);
                        break;
                    case "recharge":
                        Intent rechargeIntent = new Intent(webView.getContext(), RechargeActivity.class);
                        webView.getContext().startActivity(rechargeIntent);
                        break;
                    case "me":
                        Bundle meBundle = new Bundle();
                        meBundle.putString("dealerid", "mainMe");
                        Intent meIntent = new Intent(webView.getContext(), MainActivity.class);
                        meIntent.putExtras(meBundle);
                        webView.getContext().startActivity(meIntent);
                        break;
                    case "myproduct":
                        Intent investmentIntent = new Intent(webView.getContext(), MyInvestmentActivity.class);
                        webView.getContext().startActivity(investmentIntent);
                        break;
                    case "mymoneyback":
                        Intent moneyBackIntent = new Intent(webView.getContext(), MyMoneyBackActivity.class);
                        webView.getContext().startActivity(moneyBackIntent);
                        break;

                }
            }
        });
    }


}
