package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. The modules pass a type (0 plain, 100 network error, 101 failure, 102 success); all
 * show the same way.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    /**
     * The resource is only looked up when there is a context.
     */
    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }

    /**
     * type is not read here; a null context or an empty message shows nothing.
     */
    public static void showToast(Context context, String msg, int type) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
