/*
 * Stand-in for the news-feed SDK's JSON helper (not served by any registry), on fastjson.
 */
package com.netease.youliao.newsfeeds.remote.reflect;

import com.alibaba.fastjson.JSON;

public class NNFJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** The JSON text as an object of this class. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
