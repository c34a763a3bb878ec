/*
 * Stand-in for the news-feed SDK's result listener (not served by any registry).
 */
package com.netease.youliao.newsfeeds.listener;

public interface ResultListener<T> {

    void onResult(T result);
}
