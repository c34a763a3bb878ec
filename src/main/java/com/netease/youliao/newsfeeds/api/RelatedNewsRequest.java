/*
 * Builds the signed GET request for news related to one item, named by its info id and info type.
 * The scene is fixed to "r" and the platform constant is sent. As with the channel list, the reply
 * is parsed into NNFNews.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.core.SdkConstants;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 获取相关新闻列表
 */
public class RelatedNewsRequest extends BaseRequest {

    public RelatedNewsRequest(String apiKey, String uid, String deviceId, double mLongitude, double mLatitude, String infoId, String infoType) {

        queryParams.put("appkey", apiKey);
        queryParams.put("userId", uid);
        queryParams.put("deviceId", deviceId);
        queryParams.put("scene", "r");
        queryParams.put("platform", SdkConstants.PLATFORM);

        // Location is sent only when both coordinates are more than 0.00001 away from zero, so (0,
        // 0) sends neither.
        if (Math.abs(mLongitude) > 0.00001 && Math.abs(mLatitude) > 0.00001) {
            queryParams.put("longitude", mLongitude);
            queryParams.put("latitude", mLatitude);
        }
        queryParams.put("version", DeviceUtils.getVersion());

        queryParams.put("infoId", infoId);
        queryParams.put("infoType", infoType);
        addSignature(queryParams);
    }


    @Override
    public Class getResultClass() {
        return NNFNews.class;
    }

    @Override
    public String getPath() {
        return "api/v1/info/raw/related";
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
