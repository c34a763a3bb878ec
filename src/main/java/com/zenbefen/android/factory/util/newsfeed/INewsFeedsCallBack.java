package com.zenbefen.android.factory.util.newsfeed;

/**
 * The answer of NewsFeedsUtil.loadNewsDetails: the detail as the app's JSON, or the error message.
 */
public interface INewsFeedsCallBack {

    void onResponseSuccess(String json);

    /**
     * The error path carries only the message, with no JSON.
     */
    void onResponseError(String msg);
}
