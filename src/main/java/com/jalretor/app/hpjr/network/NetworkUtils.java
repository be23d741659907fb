/*
 * Static helpers that ask ConnectivityManager whether any network, or specifically Wi-Fi or mobile
 * data, is connected, and that open the system wireless settings screen. Each check fetches the
 * manager again from the given Context and treats a missing NetworkInfo as not connected.
 */
package com.jalretor.app.hpjr.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 描述：网络状态工具类<br>
 */
public class NetworkUtils {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 打开网络设置界面
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // A non-Activity context, such as the application, can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isConnected(Context context, int type) {
        // getNetworkInfo(int) gives null when the device has no network of that type, e.g.
        // TYPE_MOBILE on a Wi-Fi-only tablet, hence the null check.
        NetworkInfo info = manager(context).getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
