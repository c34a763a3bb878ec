/*
 * Stand-in for the news-feed SDK's state (not served by any registry): the context, key, secret,
 * device id and the HTTP clients on the host that the manifest's meta-data NNF_HOST names.
 */
package com.netease.youliao.newsfeeds.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.youliao.newsfeeds.http.core.HttpClient;

import java.util.UUID;

public class NewsFeedsCore {

    private static NewsFeedsCore instance;

    private final Context context;
    private final String appKey;
    private final String appSecret;
    private final HttpClient httpClient;

    private NewsFeedsCore(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        httpClient = new HttpClient(host(context));
    }

    static void init(Context context, String appKey, String appSecret) {
        instance = new NewsFeedsCore(context, appKey, appSecret);
    }

    public static NewsFeedsCore getInstance() {
        return instance;
    }

    private static String host(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("NNF_HOST", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** The events go to the same host. */
    public HttpClient getUploadClient() {
        return httpClient;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return context;
    }

    /** An anonymous id made once for this install. */
    String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("nnf_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
