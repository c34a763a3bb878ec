/*
 * Stand-in for the news-feed SDK's HTTP client (not served by any registry): sends each request
 * from a background thread with HttpURLConnection and hands the answer to the request's handler.
 */
package com.netease.youliao.newsfeeds.http.core;

import com.netease.youliao.newsfeeds.http.request.Request;
import com.netease.youliao.newsfeeds.http.request.RequestBody;
import com.netease.youliao.newsfeeds.remote.response.ListenerResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final String host;

    /** host: the base URL that the requests' paths follow, ending in "/". */
    public HttpClient(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void enqueue(final Request request, final RequestBody body, final ListenerResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(request.getMethod());
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", body.contentType().toString());
                        OutputStream out = connection.getOutputStream();
                        out.write(body.bytes());
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    handler.onResponse(request, code, in == null ? "" : read(in));
                } catch (Exception e) {
                    handler.onFailure(e.toString());
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
