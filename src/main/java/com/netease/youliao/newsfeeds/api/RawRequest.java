/*
 * Wraps a URL given by the caller as a GET with no body. It extends Request directly, not
 * BaseRequest, so no parameters are added and nothing is signed. The tag is kept for getTag, and
 * the declared result class is null.
 */
package com.netease.youliao.newsfeeds.api;

import com.netease.youliao.newsfeeds.http.core.HttpClient;
import com.netease.youliao.newsfeeds.http.core.MediaType;
import com.netease.youliao.newsfeeds.http.request.Request;
import com.netease.youliao.newsfeeds.http.request.RequestBody;
import com.netease.youliao.newsfeeds.utils.CodecUtils;
import com.netease.youliao.newsfeeds.utils.UrlUtils;

/**
 * 直接按给定地址发起的 GET 请求
 */
public class RawRequest extends Request {

    private String tag;
    private String url;

    public RawRequest(HttpClient client, String url, String tag) {
        super(client);
        this.url = url;
        this.tag = tag;
    }

    @Override
    protected byte[] getBody() {
        return null;
    }

    @Override
    public <T> Class<T> getResultClass() {
        return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getPath() {
        // Rebuilds the relative path plus the query string from the full URL, while getUrl hands
        // back the URL unchanged.
        return CodecUtils.extractPath(url) + UrlUtils.extractQuery(url);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // getBody in this class always returns null, so this returns null and no body is built.
        byte[] body = getBody();
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(getEncoder().toString()), body);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
