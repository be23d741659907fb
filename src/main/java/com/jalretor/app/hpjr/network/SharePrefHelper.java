package com.jalretor.app.hpjr.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：保存和读取偏好设置的工具类<br>
 * One store for the whole app. The type of the value is kept: a value read back has the type it
 * was written with, and a missing key gives the default.
 */
public class SharePrefHelper {

    private static final String FILE_NAME = "share_data";

    /**
     * String, Integer, Boolean and Long are stored as such; anything else by its
     * toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * The type of defaultValue says how the value is read. A null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
