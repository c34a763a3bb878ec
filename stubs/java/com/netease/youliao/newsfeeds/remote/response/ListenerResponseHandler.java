/*
 * Stand-in for the news-feed SDK's answer handler (not served by any registry). An answer is
 * {"code": 200, "message": ..., "data": ...}; the data is read into the request's result class
 * (a Result with the code and message when it has none) and handed to the listener on the main
 * thread. Another code, an HTTP error or no connection goes to onHttpErrorResponse.
 */
package com.netease.youliao.newsfeeds.remote.response;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeeds.http.request.Request;
import com.netease.youliao.newsfeeds.model.Result;
import com.netease.youliao.newsfeeds.remote.reflect.NNFJsonUtils;

public class ListenerResponseHandler {

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final NNFHttpRequestListener listener;

    public ListenerResponseHandler(NNFHttpRequestListener listener) {
        this.listener = listener;
    }

    /** Called by the client with the HTTP status and the answer's text. */
    public void onResponse(Request request, int httpCode, String body) {
        JSONObject answer;
        try {
            answer = JSON.parseObject(body);
        } catch (Exception e) {
            answer = null;
        }
        if (answer == null) {
            deliverError(httpCode, "HTTP " + httpCode);
            return;
        }
        int code = answer.getIntValue("code");
        String message = answer.getString("message");
        if (code != 200) {
            deliverError(code, message);
            return;
        }
        Class<?> type = request.getResultClass();
        final Object result;
        if (type == null) {
            result = new Result(code, message);
        } else {
            Object data = answer.get("data");
            result = data == null ? null : NNFJsonUtils.fromJson(JSON.toJSONString(data), type);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpSuccessResponse(result);
                }
            }
        });
    }

    /** Called by the client when the request could not be sent. */
    public void onFailure(String message) {
        deliverError(-1, message);
    }

    private void deliverError(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpErrorResponse(code, message);
                }
            }
        });
    }
}
