/*
 * Reads the default display's width and height in pixels from the window manager and returns them
 * as an array of width then height.
 */
package com.jalretor.app.hpjr.model;

import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new int[]{width, height};
    }
}
