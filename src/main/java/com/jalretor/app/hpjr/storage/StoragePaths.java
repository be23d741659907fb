/*
 * Holds the app's base directory on external storage as a single constant.
 */
package com.jalretor.app.hpjr.storage;

import android.os.Environment;

public class StoragePaths
{
    /**
     * Computed once at class load; the trailing slash lets callers append file names directly.
     */
    public static final String basePath = Environment.getExternalStorageDirectory().getPath() + "/hpjr/";
}
