package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * The JSON object as a bean, or null when the text is no such object.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            // Any parse error becomes null, so callers must check for null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * The JSON array as beans, or null when the text is no such array.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            // Copying gives the ArrayList return type. If the parser yields null, the copy throws,
            // the catch runs, and the result is null.
            return new ArrayList<>(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * The value under key as text; "" when it is missing or null.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        // isNull covers both a missing key and a JSON null. Without it, optString would return
        // "null" for a JSON null.
        return object == null || object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * The modules of a JSON array of {name, module_id, outlink}; null when the text is no such array.
     */
    public static List<ModuleBean> parseModule(String json) {
        return getJsonList(json, ModuleBean.class);
    }

    /**
     * The tags of a JSON array of {id, name}; null when the text is no such array.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
