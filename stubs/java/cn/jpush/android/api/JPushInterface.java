package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served by any
 * registry). No push service exists here: init does nothing; the extras keys carry the SDK's
 * documented values.
 */
public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void init(Context context) {
    }
}
