package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "factory";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
