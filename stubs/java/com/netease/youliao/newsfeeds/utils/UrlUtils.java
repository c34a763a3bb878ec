/*
 * Stand-in for the news-feed SDK's URL helper (not served by any registry).
 */
package com.netease.youliao.newsfeeds.utils;

import android.net.Uri;

public class UrlUtils {

    /** The URL's query with its leading "?", or "" when it has none. */
    public static String extractQuery(String url) {
        String query = Uri.parse(url).getEncodedQuery();
        return query == null ? "" : "?" + query;
    }
}
