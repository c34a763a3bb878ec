/*
 * Stand-in for the news-feed SDK's model NNFNewsDetails (not served by any registry): a news item's details.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFNewsDetails {

    public String title;
    public String source;
    public String content;
    public String summary;
    public String infoId;
    public String sourceLink;
    public String infoType;
    public String category;
    public String originalPublishTime;
    public NNFVideoCell[] videos;
    public NNFImageInfo[] imgs;
}
