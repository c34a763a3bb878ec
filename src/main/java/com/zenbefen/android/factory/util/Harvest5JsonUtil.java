package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the harvest answers: content items, each with the site it belongs to under "subscribe",
 * and lists of sites. Each site's subscribe state read here goes into SubscribeActionUtil.subscribeMap.
 */
public class Harvest5JsonUtil {

    public static ArrayList<Harvest5ItemBean> getItemBeanList(JSONArray array) {
        ArrayList<Harvest5ItemBean> list = new ArrayList<>();
        // array must not be null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are no object are skipped, so the list may be shorter than the array.
            if (item == null) {
                continue;
            }
            Harvest5ItemBean bean = new Harvest5ItemBean();
            bean.setId(JsonUtil.parseJsonBykey(item, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
            bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(item, "column_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
            bean.setCssid(JsonUtil.parseJsonBykey(item, "cssid"));
            bean.setExtend_tag_lt(JsonUtil.parseJsonBykey(item, "extend_tag_lt"));
            bean.setImgUrl(getImageUrl(item, "indexpic"));
            // An item with no "subscribe" object leaves the bean's site unset.
            JSONObject site = item.optJSONObject("subscribe");
            if (site != null) {
                bean.setSubscribeBean(getSubscribeBean(site));
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * The sites of a list answer; empty when the answer holds no list (an error, or no sign-in).
     */
    public static ArrayList<SubscribeBean> getSubscribeList(String json, String key) {
        ArrayList<SubscribeBean> list = new ArrayList<>();
        try {
            // With no key the text itself is the array; otherwise it is the array under key in an
            // object.
            JSONArray array = Util.isEmpty(key) ? new JSONArray(json) : new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                // A bad entry ends the loop, and the sites read before it are kept.
                list.add(getSubscribeBean(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // No list: an error answer, such as one for nobody signed in.
        }
        return list;
    }

    private static SubscribeBean getSubscribeBean(JSONObject site) {
        SubscribeBean bean = new SubscribeBean();
        bean.setSite_id(JsonUtil.parseJsonBykey(site, "site_id"));
        bean.setName(JsonUtil.parseJsonBykey(site, "name"));
        bean.setBrief(JsonUtil.parseJsonBykey(site, "brief"));
        bean.setIndexpic(getImageUrl(site, "indexpic"));
        bean.setCurrent_num(JsonUtil.parseJsonBykey(site, "current_num"));
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(site, "is_subscribe"));
        // Every site parsed records its state here, and the latest answer wins. Only "1" counts as
        // subscribed; anything else, a missing value included, counts as not.
        SubscribeActionUtil.subscribeMap.put(bean.getSite_id(), "1".equals(bean.getIs_subscribe()));
        return bean;
    }

    /**
     * A picture given as a URL or as {host, dir, filepath, filename}.
     */
    public static String getImageUrl(JSONObject json, String key) {
        JSONObject img = json.optJSONObject(key);
        if (img == null) {
            // The picture is a plain string, or "" when key is missing.
            return json.optString(key);
        }
        return img.optString("host") + img.optString("dir") + img.optString("filepath") + img.optString("filename");
    }
}
