/*
 * Stand-in for the news-feed SDK's news cache (not served by any registry). Only the SDK's own
 * tasks, which nothing in this app runs, call it; the stand-in keeps no news, so it has none.
 */
package com.netease.youliao.newsfeeds.core;

import android.content.Context;

import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

public class NewsCacheManager {

    private static final NewsCacheManager instance = new NewsCacheManager();

    public static NewsCacheManager getInstance(Context context) {
        return instance;
    }

    public Object getSaveRecord(NNFChannelInfo info) {
        return null;
    }

    public Object getDeleteRecord(NNFChannelInfo info) {
        return null;
    }

    public NNFNewsInfo[] loadLocalNews(NNFChannelInfo info) {
        return new NNFNewsInfo[0];
    }

    public NNFNewsInfo[] loadCachedNews(NNFChannelInfo info) {
        return new NNFNewsInfo[0];
    }
}
