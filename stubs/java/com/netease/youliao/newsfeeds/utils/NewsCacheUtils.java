/*
 * Stand-in for the news-feed SDK's banner and top-news cache (not served by any registry). Only
 * the SDK's own load task, which nothing in this app runs, reads it; the stand-in keeps no news.
 */
package com.netease.youliao.newsfeeds.utils;

import android.content.Context;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

public class NewsCacheUtils {

    public static NNFNewsInfo[] load(Context context, int type, String tag) {
        return new NNFNewsInfo[0];
    }
}
