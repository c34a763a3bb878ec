/*
 * Stand-in for the news-feed SDK's request with parameters (not served by any registry): the
 * query parameters go into the URL; the body parameters are the subclass's body.
 */
package com.netease.youliao.newsfeeds.http.request;

import android.net.Uri;

import com.netease.youliao.newsfeeds.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamsRequest extends Request {

    protected HashMap<String, Object> queryParams = new HashMap<>();
    protected HashMap<String, Object> bodyParams = new HashMap<>();

    public ParamsRequest(HttpClient client) {
        super(client);
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(super.getUrl());
        for (Map.Entry<String, Object> param : queryParams.entrySet()) {
            url.append(url.indexOf("?") < 0 ? "?" : "&").append(Uri.encode(param.getKey())).append("=")
                    .append(Uri.encode(param.getValue() == null ? "" : param.getValue().toString()));
        }
        return url.toString();
    }
}
