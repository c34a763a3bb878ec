package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

public class JsonUtil {

    /**
     * The JSON array as beans, or null when the text is no such array.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            return new ArrayList<>(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }
}
