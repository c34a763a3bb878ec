package com.zenbefen.android.factory.util;

import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;

public class Util {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * dp to px on this screen.
     */
    public static int toDip(int dp) {
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * setVisibility that ignores a missing view.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
