/*
 * Stand-in for the news-feed SDK's model NNFNews (not served by any registry): a page of news.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFNews {

    public NNFNewsInfo[] banners;
    public NNFNewsInfo[] tops;
    public NNFNewsInfo[] infos;
}
