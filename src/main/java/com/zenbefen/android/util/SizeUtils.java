package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    /**
     * dp to px on this screen.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 2.625 is 7.875, giving 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
