/*
 * Stand-in for the news-feed SDK's request body (not served by any registry).
 */
package com.netease.youliao.newsfeeds.http.request;

import com.netease.youliao.newsfeeds.http.core.MediaType;

public class RequestBody {

    private final MediaType contentType;
    private final byte[] bytes;

    private RequestBody(MediaType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static RequestBody create(MediaType contentType, byte[] bytes) {
        return new RequestBody(contentType, bytes);
    }

    public MediaType contentType() {
        return contentType;
    }

    public byte[] bytes() {
        return bytes;
    }
}
