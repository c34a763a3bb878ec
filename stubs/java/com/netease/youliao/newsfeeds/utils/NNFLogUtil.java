/*
 * Stand-in for the news-feed SDK's log (not served by any registry).
 */
package com.netease.youliao.newsfeeds.utils;

import android.util.Log;

public class NNFLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
