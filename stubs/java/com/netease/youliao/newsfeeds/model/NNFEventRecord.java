/*
 * Stand-in for the news-feed SDK's model NNFEventRecord (not served by any registry): one tracked action on a news item (exposure, click, feedback, browse).
 */
package com.netease.youliao.newsfeeds.model;

public class NNFEventRecord {

    public String action;
    public String infoId;
    public String recId;
    public String channelTag;
    public String infoType;
    public String producer;
    public long time;
    public long duration;
    public double progress;
    public String[] reasons;
}
