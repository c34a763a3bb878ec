/*
 * Stand-in for the news-feed SDK's media type (not served by any registry).
 */
package com.netease.youliao.newsfeeds.http.core;

public class MediaType {

    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
