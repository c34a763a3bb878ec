/*
 * Stand-in for the news-feed SDK's cache-clearing listener (not served by any registry).
 */
package com.netease.youliao.newsfeeds.listener;

public interface NNFClearCacheListener {

    void onClearFinish();
}
