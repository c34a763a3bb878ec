/*
 * Builds the signed GET request for the full detail of one news item, named by its info id and
 * producer. The recommendation id, platform, user and device are sent with it, and the reply is
 * parsed into NNFNewsDetails.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.core.SdkConstants;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 新闻详情
 */
public class NewsDetailRequest extends BaseRequest {

    public NewsDetailRequest(String appKey, String infoId, String producer, String userId, String deviceId, String recId) {
        queryParams.put("appkey", appKey);
        queryParams.put("infoId", infoId);
        queryParams.put("producer", producer);
        queryParams.put("version", DeviceUtils.getVersion());
        queryParams.put("recId", recId);
        queryParams.put("platform", SdkConstants.PLATFORM);
        // A null user or device id is sent as an empty string by execute and is left out of the
        // signed string.
        queryParams.put("userId", userId);
        queryParams.put("deviceId", deviceId);
        // Signing must come after every put.
        addSignature(queryParams);
    }

    @Override
    public Class getResultClass() {
        return NNFNewsDetails.class;
    }

    @Override
    public String getPath() {
        return "api/v1/info/raw/detail";
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
