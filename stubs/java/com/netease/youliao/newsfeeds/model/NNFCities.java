/*
 * Stand-in for the news-feed SDK's model NNFCities (not served by any registry); only the compile-only city request names it.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFCities {
}
