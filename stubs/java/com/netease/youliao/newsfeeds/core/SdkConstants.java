/*
 * Stand-in for the news-feed SDK's constants (not served by any registry).
 */
package com.netease.youliao.newsfeeds.core;

public class SdkConstants {

    public static final int PLATFORM = 1;
    public static final int DELIVER_GROUP = 1;
    public static final int CACHE_TYPE_BANNER = 1;
    public static final int CACHE_TYPE_TOP = 2;
}
