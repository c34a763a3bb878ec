/*
 * Stand-in for the news-feed SDK's model NNFNewsInfo (not served by any registry): the news item that a call is about.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFNewsInfo {

    public String recId;
    public String infoId;
    public String producer;
    public String channelTag;
    public String infoType;
}
