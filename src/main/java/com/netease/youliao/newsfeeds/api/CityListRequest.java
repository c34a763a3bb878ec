/*
 * Builds the signed GET request for the city list from the app key and the SDK version only; the
 * reply is parsed into NNFCities.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.model.NNFCities;
import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 获取城市列表
 */
public class CityListRequest extends BaseRequest {

    public CityListRequest(String appKey) {
        queryParams.put("appkey", appKey);
        queryParams.put("version", DeviceUtils.getVersion());
        addSignature(queryParams);
    }

    @Override
    public Class getResultClass() {
        return NNFCities.class;
    }

    @Override
    public String getPath() {
        return "api/v1/location/list";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

}
