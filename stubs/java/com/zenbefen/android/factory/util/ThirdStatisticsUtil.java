package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * Stand-in for the third-party statistics service, which is not in this app: records nothing.
 */
public class ThirdStatisticsUtil {

    public static void onNormalAction(Context context, String name, String preAction, String id, String category,
                                      String action) {
    }
}
