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
import com.jalretor.app.hpjr.model.RecommendItem;
import com.jalretor.app.hpjr.network.SharePrefHelper;

/**
 * 供网页调用的 JS 接口，按类型跳转到对应页面
 */
public class JsBridge {
    /**
     * The WebView supplies the Context for every launch; the activity supplies app data for
     * "productD".
     */
    private WebView webView;

    private ProtocolActivity activity;


    public JsBridge(WebView webView, ProtocolActivity protocolActivity) {
        this.webView = webView;
        activity = protocolActivity;

    }

    /**
     * Methods called from JavaScript run on a WebView background thread, so the Toast and
     * startActivity calls are posted to the main looper.
     */
    @JavascriptInterface
    public void jumpToType(final String type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(webView.getContext(), "--" + type, Toast.LENGTH_SHORT).show();
                // Unknown types match no case and do nothing. A null type throws
                // NullPointerException from the String switch, on the main thread.
                switch (type) {
                    case "login":
                        Intent intent = new Intent(webView.getContext(), LoginRegisterActivity.class);
                        // The default "" means no link was saved; the extra is added only when one
                        // exists.
                        String link = (String) SharePrefHelper.get(webView.getContext(), "LINKSTRING", "");
                        if (!link.equals("")) {
                            intent.putExtra("link", link);
                        }
                        webView.getContext().startActivity(intent);
                        // This closes the screen through the static ProtocolActivity.instance, not
                        // the activity field, so login replaces it rather than stacking on top of
                        // it.
                        ProtocolActivity.instance.finish();
                        break;
                    case "invit":
                        Intent intent1 = new Intent(webView.getContext(), QRCodeActivity.class);
                        intent1.putExtra("QRCodeMobile", (String) SharePrefHelper.get(webView.getContext(), "username", ""));
                        webView.getContext().startActivity(intent1);
                        break;
                    case "register":
                        Intent intent2 = new Intent(webView.getContext(), RegistrationInterfaceActivity.class);
                        webView.getContext().startActivity(intent2);
                        break;
                    case "product":
                        Bundle bundle = new Bundle();
                        // "product" and "me" both open MainActivity and differ only in the
                        // "dealerid" extra value.
                        bundle.putString("dealerid", "dealerid");
                        Intent product_intent = new Intent(webView.getContext(), MainActivity.class);
                        product_intent.putExtras(bundle);
                        webView.getContext().startActivity(product_intent);
                        break;
                    case "productD":
                        // Opens the second recommendation item; with fewer than two items there is
                        // none to open.
                        if (activity.app.appConfig.getList().size() < 2) {
                            break;
                        }
                        Intent product_intent_D = new Intent(webView.getContext(), InvestmentDetailsPage.class);
                        product_intent_D.putExtra("str", "MyFragment2");
                        product_intent_D.putExtra("id", ((RecommendItem) activity.app.appConfig.getList().get(1)).getProductId());
                        product_intent_D.putExtra("CPname", ((RecommendItem) activity.app.appConfig.getList().get(1)).getName());
                        webView.getContext().startActivity(product_intent_D);
                        break;
                    case "recharge":
                        Intent intent3 = new Intent(webView.getContext(), RechargeActivity.class);
                        webView.getContext().startActivity(intent3);
                        break;
                    case "me":
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("dealerid", "mainMe");
                        Intent product_intent_me = new Intent(webView.getContext(), MainActivity.class);
                        product_intent_me.putExtras(bundle1);
                        webView.getContext().startActivity(product_intent_me);
                        break;
                    case "myproduct":
                        Intent intent4 = new Intent(webView.getContext(), MyInvestmentActivity.class);
                        webView.getContext().startActivity(intent4);
                        break;
                    case "mymoneyback":
                        Intent intent5 = new Intent(webView.getContext(), MyMoneyBackActivity.class);
                        webView.getContext().startActivity(intent5);
                        break;

                }
            }
        });
    }


}
