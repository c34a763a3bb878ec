/*
 * Stand-in for the news-feed SDK's model NNFChannels (not served by any registry); only the compile-only channel request names it.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFChannels {
}
