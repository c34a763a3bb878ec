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
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Harvest5ItemBean bean = new Harvest5ItemBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            bean.setExtend_tag_lt(JsonUtil.parseJsonBykey(obj, "extend_tag_lt"));
            bean.setImgUrl(getImageUrl(obj, "indexpic"));
            JSONObject site = obj.optJSONObject("subscribe");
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
            JSONArray array = Util.isEmpty(key) ? new JSONArray(json) : new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(getSubscribeBean(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // No list: an error answer, such as one for nobody signed in.
        }
        return list;
    }

    private static SubscribeBean getSubscribeBean(JSONObject obj) {
        SubscribeBean bean = new SubscribeBean();
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setIndexpic(getImageUrl(obj, "indexpic"));
        bean.setCurrent_num(JsonUtil.parseJsonBykey(obj, "current_num"));
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
        SubscribeActionUtil.subscribeMap.put(bean.getSite_id(), "1".equals(bean.getIs_subscribe()));
        return bean;
    }

    /**
     * A picture given as a URL or as {host, dir, filepath, filename}.
     */
    public static String getImageUrl(JSONObject obj, String key) {
        JSONObject img = obj.optJSONObject(key);
        if (img == null) {
            return obj.optString(key);
        }
        return img.optString("host") + img.optString("dir") + img.optString("filepath") + img.optString("filename");
    }
}
