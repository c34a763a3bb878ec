/*
 * Stand-in for the news-feed SDK's codec helpers (not served by any registry).
 */
package com.netease.youliao.newsfeeds.utils;

import android.net.Uri;

public class CodecUtils {

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The path of the URL, without its query. */
    public static String extractPath(String url) {
        String path = Uri.parse(url).getEncodedPath();
        return path == null ? "" : path;
    }
}
