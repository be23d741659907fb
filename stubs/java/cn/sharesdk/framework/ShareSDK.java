package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served by any
 * registry). Sharing goes through Android's own share chooser (see
 * cn.sharesdk.onekeyshare.OnekeyShare), so there is nothing to start or stop.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
