/*
 * Stand-in for XRefreshView's LogUtils (library not served): only e(String), which logs.
 */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("XRefreshView", String.valueOf(msg));
    }
}
