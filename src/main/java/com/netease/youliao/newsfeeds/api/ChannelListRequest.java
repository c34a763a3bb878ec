/*
 * Builds the signed GET request for the channel list from the app key, the platform constant and
 * the SDK version; the reply is parsed into NNFChannels.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.core.SdkConstants;
import com.netease.youliao.newsfeeds.model.NNFChannels;
import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 获取频道列表
 */
public class ChannelListRequest extends BaseRequest {

    public ChannelListRequest(String appKey) {
        queryParams.put("appkey", appKey);
        queryParams.put("platform", SdkConstants.PLATFORM);
        queryParams.put("version", DeviceUtils.getVersion());
        addSignature(queryParams);
    }

    @Override
    public Class getResultClass() {
        return NNFChannels.class;
    }

    @Override
    public String getPath() {
        return "api/v1/channel/list";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

}
