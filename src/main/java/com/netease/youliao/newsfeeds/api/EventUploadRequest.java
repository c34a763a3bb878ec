/*
 * Builds a POST that uploads recorded user events as a JSON body. It goes through the core's
 * upload client, not the default one, and the reply is parsed into NNFEventReturn.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.core.NewsFeedsCore;
import com.netease.youliao.newsfeeds.http.request.Encoding;
import com.netease.youliao.newsfeeds.model.NNFEventRecord;
import com.netease.youliao.newsfeeds.model.NNFEventReturn;
import com.netease.youliao.newsfeeds.remote.reflect.NNFJsonUtils;

/**
 * 上报用户操作事件
 */
public class EventUploadRequest extends BaseRequest {

    /**
     * This count is stored on the request but not put into any parameter.
     */
    public int eventCount;

    public EventUploadRequest(int eventCount, String appKey, NNFEventRecord[] events) {
        super(NewsFeedsCore.getInstance().getUploadClient());
        this.eventCount = eventCount;

        bodyParams.put("appkey", appKey);
        addSignature(bodyParams);
        // Signing runs before this put, so the signature covers only appkey and timestamp, not the
        // actions string.
        String actionStr = NNFJsonUtils.toJson(events);
        bodyParams.put("actions", actionStr);
    }

    @Override
    public Class getResultClass() {
        return NNFEventReturn.class;
    }

    @Override
    public String getPath() {
        return "api/v1/dataupload/action";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    protected Encoding getEncoder() {
        return Encoding.JSON;
    }
}
