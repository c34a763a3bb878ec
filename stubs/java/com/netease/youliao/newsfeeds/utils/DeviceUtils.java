/*
 * Stand-in for the news-feed SDK's device helpers (not served by any registry).
 */
package com.netease.youliao.newsfeeds.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.netease.youliao.newsfeeds.AppConfig;

public class DeviceUtils {

    public static String getVersion() {
        return AppConfig.VERSION_NAME;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The active network's type name ("WIFI", "MOBILE"), or "" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }
}
