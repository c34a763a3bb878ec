/*
 * Stand-in for the news-feed SDK's body encodings (not served by any registry).
 */
package com.netease.youliao.newsfeeds.http.request;

public enum Encoding {

    JSON("application/json; charset=utf-8");

    private final String mediaType;

    Encoding(String mediaType) {
        this.mediaType = mediaType;
    }

    public String charset() {
        return "UTF-8";
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
