/*
 * Builds a signed GET request that reports one news item, named by its info id and producer, under
 * a report type. The free-text reason is sent only for report type "9" and only when it is given,
 * so only then is it part of the signature. The request declares no result class.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.utils.DeviceUtils;

/**
 * 举报新闻
 */
public class AccuseRequest extends BaseRequest {

    public AccuseRequest(String appKey, String infoid, String producer, String reportType, String otherReason) {
        queryParams.put("appkey", appKey);
        queryParams.put("infoid", infoid);
        queryParams.put("producer", producer);
        queryParams.put("reportType", reportType);
        queryParams.put("version", DeviceUtils.getVersion());
        if (otherReason != null && "9".equals(reportType)) {
            queryParams.put("otherReason", otherReason);
        }
        addSignature(queryParams);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public <T> Class<T> getResultClass() {
        return null;
    }

    @Override
    public String getPath() {
        return "api/v1/info/accuse";
    }
}
