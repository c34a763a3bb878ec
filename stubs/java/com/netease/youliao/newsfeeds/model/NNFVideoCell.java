/*
 * Stand-in for the news-feed SDK's model NNFVideoCell (not served by any registry): a video of a news item.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFVideoCell {

    public String mp4HdUrl;
    public String mp4SdUrl;
    public String cover;
}
