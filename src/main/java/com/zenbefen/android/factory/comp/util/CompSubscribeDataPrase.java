/*
 * Turns the subscribe strip's JSON array into CompSubscribeBean objects, one per element. It also
 * records each site's subscription state in the shared SubscribeActionUtil.subscribeMap, so
 * calling it both returns the list and updates that map.
 */
package com.zenbefen.android.factory.comp.util;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the subscribe strip's answer, a list of subscription sites.
 */
public class CompSubscribeDataPrase {

    /**
     * The sites; empty for an answer that holds no list.
     */
    public static ArrayList<CompSubscribeBean> getSubscribeColumnList(String json) {
        // Made before the try so the method returns a list, never null, even when parsing fails at
        // once.
        ArrayList<CompSubscribeBean> list = new ArrayList<>();
        try {
            // Throws for text that is not a JSON array, which the catch turns into an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject site = array.getJSONObject(i);
                CompSubscribeBean bean = new CompSubscribeBean();
                bean.setId(JsonUtil.parseJsonBykey(site, "id"));
                bean.setName(JsonUtil.parseJsonBykey(site, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(site, "brief"));
                // The picture goes through Harvest5JsonUtil.getImageUrl rather than the plain key
                // read used for the other fields.
                bean.setIndexpic(Harvest5JsonUtil.getImageUrl(site, "indexpic"));
                bean.setCurrent_num(JsonUtil.parseJsonBykey(site, "current_num"));
                bean.setIs_subscribe(JsonUtil.parseJsonBykey(site, "is_subscribe"));
                // Writes to the shared map keyed by site id, before the bean joins the list; a
                // repeated id overwrites the earlier state, while both beans stay in the list.
                SubscribeActionUtil.subscribeMap.put(bean.getId(), "1".equals(bean.getIs_subscribe()));
                list.add(bean);
            }
        } catch (Exception e) {
            // A bad element stops the loop, but sites already added are kept, so the result can be
            // a prefix of the array.
            e.printStackTrace();
        }
        return list;
    }
}
