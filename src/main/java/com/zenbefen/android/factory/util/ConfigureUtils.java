package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's settings. Each map is flat: a nested object is kept under its path as JSON text, and each
 * of its values under "path/key", so "attrs/listBackground" reads one attribute and "api" the whole
 * api object.
 */
public class ConfigureUtils {

    /** App-wide settings. */
    public static Map<String, String> config_map = new HashMap<>();

    /** Each module's settings by its sign (uniqueid), in the order configured. */
    public static Map<String, Map<String, String>> module_map = new LinkedHashMap<>();

    public static void init(Context context) {
        try {
            // The "\\A" delimiter makes next() return the whole file as one token. An empty file
            // throws there, is caught below, and leaves the maps empty.
            Scanner scanner = new Scanner(context.getAssets().open("config.json"), "UTF-8").useDelimiter("\\A");
            JSONObject root = JSON.parseObject(scanner.next());
            scanner.close();
            // The whole root is flattened first, so "modules" itself also sits in config_map as
            // JSON text.
            flatten("", root, config_map);
            JSONArray modules = root.getJSONArray("modules");
            // With no "modules" array there are no module settings, and getModuleData gives empty
            // maps.
            for (int i = 0; modules != null && i < modules.size(); i++) {
                Map<String, String> module = new HashMap<>();
                flatten("", modules.getJSONObject(i), module);
                // If a later module has the same uniqueid, it replaces the earlier one but keeps
                // the earlier one's place in the order. A module with no uniqueid is stored under
                // a null key.
                module_map.put(module.get("uniqueid"), module);
            }
        } catch (Exception e) {
            // After a failure the maps keep what was read before it, and every getter falls back
            // to its default.
            LogUtil.e("config.json: " + e.getMessage());
        }
    }

    /**
     * The settings of the module with this sign; an empty map for an unknown sign.
     */
    public static Map<String, String> getModuleData(String sign) {
        // A null sign never matches, not even a module stored without a uniqueid.
        Map<String, String> data = sign == null ? null : module_map.get(sign);
        // A known sign gives the stored map itself, so writing to it changes the settings. The
        // empty map is new on each call.
        return data == null ? new HashMap<String, String>() : data;
    }

    /**
     * Flattens a JSON object; an empty map for empty or broken text.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                flatten("", JSON.parseObject(json), map);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return map;
    }

    /**
     * Example: {"api":{"list":"u"},"n":3} gives "api" -> {"list":"u"}, "api/list" -> "u" and "n"
     * -> "3". Arrays are kept as text and never descended into.
     */
    private static void flatten(String prefix, JSONObject object, Map<String, String> map) {
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            String path = prefix + entry.getKey();
            Object value = entry.getValue();
            map.put(path, value instanceof String ? (String) value : JSON.toJSONString(value));
            if (value instanceof JSONObject) {
                flatten(path + "/", (JSONObject) value, map);
            }
        }
    }

    public static String getMultiValue(Map<String, String> map, String key, String def) {
        String value = map == null ? null : map.get(key);
        return value == null ? def : value;
    }

    /**
     * Same lookup as getMultiValue.
     */
    public static String getSingleValue(Map<String, String> map, String key, String def) {
        return getMultiValue(map, key, def);
    }

    /**
     * The whole number under key, or def when it is missing or no number.
     */
    public static int getMultiNum(Map<String, String> map, String key, int def) {
        try {
            // The value is parsed as a float, so "12.7" gives 12 (cut toward zero). A missing key
            // or null map parses def.
            return (int) Float.parseFloat(getMultiValue(map, key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * def is a whole number, but the value read may have a fraction.
     */
    public static float getMultiFloatNum(Map<String, String> map, String key, int def) {
        try {
            return Float.parseFloat(getMultiValue(map, key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The colour under key, or def ("#rrggbb" or "#aarrggbb") when it is missing or no colour.
     */
    public static int getMultiColor(Map<String, String> map, String key, String def) {
        try {
            // A missing key parses def.
            return Color.parseColor(getMultiValue(map, key, def));
        } catch (IllegalArgumentException e) {
            // A def that is itself no colour throws IllegalArgumentException from here.
            return Color.parseColor(def);
        }
    }

    /**
     * The configured URL for an api key, unchanged, or "" when the module has none.
     */
    public static String getUrl(Map<String, String> api_data, String key) {
        return getMultiValue(api_data, key, "");
    }

    /**
     * The configured URL for an api key with params added to its query, or "" when the module has none.
     */
    public static String getUrl(Map<String, String> api_data, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api_data, key));
        // Without a configured URL no params are added, and the result stays "".
        if (url.length() > 0 && params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(url.indexOf("?") < 0 ? "?" : "&").append(param.getKey()).append("=")
                        .append(Uri.encode(param.getValue()));
            }
        }
        return url.toString();
    }

    /**
     * A URL the module built itself, as it is.
     */
    public static String getUrl(String url) {
        return url;
    }

    /**
     * Whether the module with this sign sits in the "more" menu (the settings' "more_modules" signs)
     * rather than the bottom bar.
     */
    public static boolean isMoreModule(String sign) {
        // The setting is parsed on every call. The signs must be JSON strings, because a number in
        // the array never equals the String sign.
        JSONArray signs = JSON.parseArray(getMultiValue(config_map, "more_modules", "[]"));
        return signs.contains(sign);
    }
}
