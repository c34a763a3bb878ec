/*
 * Turns the spot module's JSON answers into beans with org.json: topic lists, each topic's live
 * streams and pictures, prize lists and one prize activity. Every public method catches its own
 * exceptions and returns null for text of the wrong shape, so callers check for null rather than
 * catch. Single fields are read through JsonUtil.parseJsonBykey and numbers through
 * ConvertUtils.toInt; nested pictures go through getImageData.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the spot module's answers. A list is a JSON array; text that is no array gives null.
 */
public class SpotJsonUtil {

    /**
     * Topics of a list or search page.
     */
    public static ArrayList<SpotBean> getSpotList(String response) {
        // Lists and details share one shape, so the same parser serves both.
        return getSpotDetailList(response);
    }

    /**
     * Topics with their streams, or the posts or comments of one.
     */
    public static ArrayList<SpotBean> getSpotDetailList(String response) {
        try {
            // Throws for text that is no JSON array, such as an error object, and the catch turns
            // that into null.
            JSONArray array = new JSONArray(response);
            ArrayList<SpotBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that is no object makes getJSONObject throw, so one bad element gives
                // null for the whole list rather than a shorter list.
                list.add(getSpotBean(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws when a spot_live_infos entry is no object; the caller then returns null.
     */
    private static SpotBean getSpotBean(JSONObject obj) throws JSONException {
        SpotBean bean = new SpotBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setLive_type(JsonUtil.parseJsonBykey(obj, "live_type"));
        bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
        // time_status is the only topic field turned into an int; the others stay as text.
        bean.setTime_status(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "time_status")));
        bean.setClickCount(JsonUtil.parseJsonBykey(obj, "click_num"));
        // An indexpic that is missing or not an object gives a null picture, not an empty one.
        bean.setIndexPic(getImageData(obj.optJSONObject("indexpic")));
        bean.setTuwenol_manage(JsonUtil.parseJsonBykey(obj, "tuwenol_manage"));
        bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
        bean.setUsername(JsonUtil.parseJsonBykey(obj, "username"));
        bean.setShare_url(JsonUtil.parseJsonBykey(obj, "share_url"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setTopic_prefix(JsonUtil.parseJsonBykey(obj, "topic_prefix"));
        bean.setRecord_url(JsonUtil.parseJsonBykey(obj, "record_url"));
        // optJSONArray gives null for a missing field. The loop guard then leaves an empty list,
        // so spot_live_infos is set even when there are no streams.
        JSONArray infos = obj.optJSONArray("spot_live_infos");
        ArrayList<SpotLiveInfo> liveInfos = new ArrayList<>();
        for (int i = 0; infos != null && i < infos.length(); i++) {
            JSONObject infoObj = infos.getJSONObject(i);
            SpotLiveInfo info = new SpotLiveInfo();
            info.setId(JsonUtil.parseJsonBykey(infoObj, "id"));
            info.setUrl(JsonUtil.parseJsonBykey(infoObj, "url"));
            info.setName(JsonUtil.parseJsonBykey(infoObj, "name"));
            info.setType(JsonUtil.parseJsonBykey(infoObj, "type"));
            info.setRatioWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(infoObj, "ratio_width")));
            info.setRatioHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(infoObj, "ratio_height")));
            info.setIsAudio(JsonUtil.parseJsonBykey(infoObj, "is_audio"));
            info.setIndexPic(getImageData(infoObj.optJSONObject("indexpic")));
            liveInfos.add(info);
        }
        bean.setSpot_live_infos(liveInfos);
        return bean;
    }

    /**
     * A picture object {host, dir, filepath, filename, width, height}; null when there is none.
     */
    private static ImageData getImageData(JSONObject img) {
        if (img == null) {
            return null;
        }
        ImageData data = new ImageData();
        // The parts are joined in order: host "h/", dir "a/", filepath "2/" and filename "b.jpg"
        // give "h/a/2/b.jpg".
        data.setUrl(JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir")
                + JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename"));
        // Width and height come as text and are converted, as the stream ratios are.
        data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(img, "width")));
        data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(img, "height")));
        return data;
    }

    /**
     * The prizes drawn, in an array.
     */
    public static ArrayList<SpotShakePrize> getSpotPrizeList(String response) {
        try {
            JSONArray array = new JSONArray(response);
            ArrayList<SpotShakePrize> list = new ArrayList<>();
            // The same all-or-nothing rule as the topic list holds: any element that is no object
            // gives null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SpotShakePrize prize = new SpotShakePrize();
                prize.setIcon(JsonUtil.parseJsonBykey(obj, "icon"));
                prize.setStart_tip(JsonUtil.parseJsonBykey(obj, "start_tip"));
                prize.setWin_text(JsonUtil.parseJsonBykey(obj, "win_text"));
                prize.setWin_url(JsonUtil.parseJsonBykey(obj, "win_url"));
                list.add(prize);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The topic's prize activity, an object; null when the answer holds none (an empty array).
     */
    public static SpotShakeBean getSpotShakeBean(String response) {
        try {
            // An answer with no activity is an empty array, which JSONObject cannot parse, so the
            // catch gives null. An object that lacks some keys still gives a bean.
            JSONObject obj = new JSONObject(response);
            SpotShakeBean bean = new SpotShakeBean();
            bean.setAction(JsonUtil.parseJsonBykey(obj, "action"));
            bean.setLink(JsonUtil.parseJsonBykey(obj, "link"));
            bean.setActivity_id(JsonUtil.parseJsonBykey(obj, "activity_id"));
            bean.setImage(JsonUtil.parseJsonBykey(obj, "image"));
            bean.setTime_out(JsonUtil.parseJsonBykey(obj, "time_out"));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
