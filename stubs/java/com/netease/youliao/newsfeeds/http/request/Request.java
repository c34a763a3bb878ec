/*
 * Stand-in for the news-feed SDK's request (not served by any registry): a path on the client's
 * host, a method and an optional body; enqueue sends it through the client.
 */
package com.netease.youliao.newsfeeds.http.request;

import com.netease.youliao.newsfeeds.http.core.HttpClient;
import com.netease.youliao.newsfeeds.http.core.MediaType;
import com.netease.youliao.newsfeeds.remote.response.ListenerResponseHandler;

public abstract class Request {

    protected final HttpClient client;

    public Request(HttpClient client) {
        this.client = client;
    }

    protected byte[] getBody() {
        return null;
    }

    /** The model the answer's data is read into; null for none. */
    public abstract <T> Class<T> getResultClass();

    public String getTag() {
        return getPath();
    }

    public abstract String getPath();

    public abstract String getMethod();

    protected Encoding getEncoder() {
        return Encoding.JSON;
    }

    protected RequestBody buildRequestBody() {
        byte[] body = getBody();
        return body == null ? null : RequestBody.create(MediaType.parse(getEncoder().toString()), body);
    }

    public String getUrl() {
        return client.getHost() + getPath();
    }

    public void enqueue(ListenerResponseHandler handler) {
        client.enqueue(this, buildRequestBody(), handler);
    }
}
