/*
 * Stand-in for the news-feed SDK's model NNFChannelInfo (not served by any registry): a channel.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFChannelInfo {

    public String channelTag;
    public int channelType;
}
