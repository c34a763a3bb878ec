/*
 * Stand-in for the news-feed SDK's model NNFEventReturn (not served by any registry): the answer to an events upload, how many events were taken.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFEventReturn {

    public int count;
}
