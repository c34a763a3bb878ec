/*
 * Builds the signed GET request for a page of news in one channel, with identity, paging, location
 * and device details; the reply is parsed into NNFNews. Optional keys are added only when their
 * values pass the checks below, so the set of signed parameters changes from call to call.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.core.NewsFeedsCore;
import com.netease.youliao.newsfeeds.core.SdkConstants;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 获取频道内新闻列表
 */
public class NewsListRequest extends BaseRequest {

    public NewsListRequest(String apiKey, String uid, String deviceId, int platform, String channelTag,
                           String city, int num,
                           String scene, int group, double mLongitude, double mLatitude,
                           long lastDeliverId, long lastRefreshTime) {
        queryParams.put("appkey", apiKey);
        queryParams.put("userId", uid);
        queryParams.put("deviceId", deviceId);
        queryParams.put("platform", platform);
        queryParams.put("channelTag", channelTag);
        queryParams.put("num", num);
        queryParams.put("scene", scene);
        queryParams.put("group", group);
        // A null city leaves the key out instead of sending an empty value.
        if (city != null) {
            queryParams.put("city", city);
        }
        // Only a positive time is sent; 0 leaves the key out.
        if (lastRefreshTime > 0) {
            queryParams.put("lastRefreshTime", lastRefreshTime);
        }
        // The last delivered id goes out only for DELIVER_GROUP. For example, id 57 with any other
        // group is dropped.
        if (lastDeliverId > 0 && group == SdkConstants.DELIVER_GROUP) {
            queryParams.put("lastDeliverId", lastDeliverId);
        }
        // Both coordinates must be more than 0.00001 away from zero. Longitude 120.2 with latitude
        // 0.0 sends neither of them.
        if (Math.abs(mLongitude) > 0.00001 && Math.abs(mLatitude) > 0.00001) {
            queryParams.put("longitude", mLongitude);
            queryParams.put("latitude", mLatitude);

        }
        // These read device data through the context held by NewsFeedsCore.
        queryParams.put("deviceModel", DeviceUtils.getDeviceModel());
        queryParams.put("networkType", DeviceUtils.getNetworkType(NewsFeedsCore.getInstance().getContext()));
        queryParams.put("carrier", DeviceUtils.getCarrier(NewsFeedsCore.getInstance().getContext()));
        queryParams.put("version", DeviceUtils.getVersion());
        addSignature(queryParams);
    }


    @Override
    public Class getResultClass() {
        return NNFNews.class;
    }

    @Override
    public String getPath() {
        return "api/v1/info/raw/list";
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
