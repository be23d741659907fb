package com.jalretor.app.hpjr.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 描述：弹框前收起软键盘<br>
 */
public class AreaPicker {

    /**
     * Hides the soft keyboard of v's window before a popup or overlay is shown or closed.
     */
    public static void hideKeyboard(View v, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
