/*
 * Stand-in for the news-feed SDK's entry point (not served by any registry): the builder that sets
 * the SDK up, and the detail and report calls, sent as the api/ requests to the host that the
 * manifest's meta-data NNF_HOST names.
 */
package com.netease.youliao.newsfeeds.core;

import android.content.Context;

import com.netease.youliao.newsfeeds.api.AccuseRequest;
import com.netease.youliao.newsfeeds.api.NewsDetailRequest;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.Result;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;

public class NNewsFeedsSDK {

    private static NNewsFeedsSDK instance;

    /** Null until a Builder has built the SDK. */
    public static NNewsFeedsSDK getInstance() {
        return instance;
    }

    /** Sends a report (reason; other is the text of reason "9") on the news item. */
    public void reportNews(NNFNewsInfo info, String reason, String other, NNFHttpRequestListener<Result> listener) {
        new AccuseRequest(NewsFeedsCore.getInstance().getAppKey(), info.infoId, info.producer, reason, other)
                .execute(listener);
    }

    /** Loads the news item's details. */
    public void loadNewsDetails(NNFNewsInfo info, NNFHttpRequestListener<NNFNewsDetails> listener) {
        NewsFeedsCore core = NewsFeedsCore.getInstance();
        new NewsDetailRequest(core.getAppKey(), info.infoId, info.producer, "", core.getDeviceId(), info.recId)
                .execute(listener);
    }

    public static class Builder {

        private String appKey;
        private String appSecret;
        private Context context;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The stand-in keeps no news cache; the cache settings are taken and not used. */
        public Builder setCacheEnabled(boolean enabled) {
            return this;
        }

        public Builder setMaxCacheNum(int num) {
            return this;
        }

        public Builder setMaxCacheTime(long time) {
            return this;
        }

        public Builder setLogLevel(int level) {
            return this;
        }

        public NNewsFeedsSDK build() {
            NewsFeedsCore.init(context, appKey, appSecret);
            instance = new NNewsFeedsSDK();
            return instance;
        }
    }
}
