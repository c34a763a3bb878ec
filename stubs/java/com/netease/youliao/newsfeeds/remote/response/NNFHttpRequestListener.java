/*
 * Stand-in for the news-feed SDK's request listener (not served by any registry). Both calls come
 * on the main thread.
 */
package com.netease.youliao.newsfeeds.remote.response;

public interface NNFHttpRequestListener<T> {

    void onHttpSuccessResponse(T result);

    void onHttpErrorResponse(int responseCode, String errorMsg);
}
