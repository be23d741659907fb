/*
 * Sends debug and error messages to Logcat under the fixed tag "hpjr"; info takes its own tag.
 */
package com.jalretor.app.hpjr.network;

import android.util.Log;

/**
 * 描述：调试日志工具类<br>
 */
public class DebugLog {

    private static final String TAG = "hpjr";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
