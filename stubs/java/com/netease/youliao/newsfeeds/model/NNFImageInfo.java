/*
 * Stand-in for the news-feed SDK's model NNFImageInfo (not served by any registry): a picture of a news item.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFImageInfo {

    public String url;
    public int width;
    public int height;
    public String note;
}
