/*
 * Writes debug and error lines under one fixed tag, and info lines under a tag the caller gives.
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "factory";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
