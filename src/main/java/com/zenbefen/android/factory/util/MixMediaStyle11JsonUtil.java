/*
 * Turns a JSON response string into flat lists of MixMedia11Bean rows, each tagged by a cssid
 * string: "1" for the slide holder, "2" for a section header, "4" for a video item, and
 * ModMixMediaStyle11Constants.item1 for each live or fm entry. parseDataTop emits the slide, live
 * and fm sections in that order, and parseDataVideo emits the video section. Both hand single
 * objects to getNewsBean and whole arrays to getLiveData. Empty input gives null. A malformed
 * response or a failing section leaves the rows added before the failure.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.ModMixMediaStyle11Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixMediaStyle11JsonUtil {

    /**
     * Returns null for null or empty input; otherwise it returns a list, possibly empty, holding
     * the slide holder, then the live header and rows, then the fm header and rows.
     */
    public static ArrayList<MixMedia11Bean> parseDataTop(String response) {
        ArrayList<MixMedia11Bean> data = null;
        if (TextUtils.isEmpty(response)) {
            return data;
        }
        data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The slide holder row is added even when no item parsed, and then its slide data
            // stays unset; a missing "data" array drops only this section through the inner catch.
            if (jsonObject.has("slide")) { //轮播
                try {
                    MixMedia11Bean bean = new MixMedia11Bean();
                    JSONObject slideObj = jsonObject.getJSONObject("slide");
                    bean.setCssid("1");
                    JSONArray arraySlider = slideObj.getJSONArray("data");
                    ArrayList<MixMedia11Bean> sliderData = new ArrayList<>();
                    // getJSONObject throws for an entry that is not an object, which aborts the
                    // whole slide section, so the holder row is not added either.
                    for (int i = 0; i < arraySlider.length(); i++) {
                        JSONObject obj = arraySlider.getJSONObject(i);
                        MixMedia11Bean slideItem = getNewsBean(obj);
                        if (slideItem != null) {
                            sliderData.add(slideItem);
                        }
                    }
                    if (sliderData.size() > 0) {
                        bean.setSlideData(sliderData);
                    }
                    data.add(bean);
                } catch (Exception e) {

                }
            }

            // Stays true until a header that really gets rows takes the flag, so at most one
            // header in the list has its top space hidden.
            boolean hideTopSpace = true;
            if (jsonObject.has("live")) {
                try {
                    JSONObject liveObj = jsonObject.getJSONObject("live");
                    MixMedia11Bean bean = new MixMedia11Bean();
                    bean.setCssid("2");
                    bean.setTitle(liveObj.optString("title"));
                    ArrayList<MixMedia11Bean> liveData= getLiveData(liveObj.getJSONArray("data"),ModMixMediaStyle11Constants.item1);
                    // A section with no parsed entries adds neither its header nor any rows.
                    if (liveData != null && liveData.size() > 0) {
                        if ( hideTopSpace ) {
                            bean.setHideTopSpace(true);
                            hideTopSpace = false;
                        }
                        // Only the section's last row loses its bottom line, e.g. with three live
                        // entries only the third row is flagged.
                        liveData.get(liveData.size() - 1).setHideBottomLine(true);
                        data.add(bean);
                        data.addAll(liveData);
                    }
                } catch (Exception e) {

                }
            }

            // Unlike the other sections, fm has no inner catch: a non-object "fm" or a missing
            // "data" array jumps to the outer catch, and the rows gathered so far are returned.
            if (jsonObject.has("fm")) {
                JSONObject fmObj = jsonObject.getJSONObject("fm");
                MixMedia11Bean bean = new MixMedia11Bean();
                bean.setCssid("2");
                bean.setTitle(fmObj.optString("title"));
                ArrayList<MixMedia11Bean> fmData= getLiveData(fmObj.getJSONArray("data"),ModMixMediaStyle11Constants.item1);
                if (fmData != null && fmData.size() > 0) {
                    // This only runs when no live rows were added, so this is the first header
                    // and it hides its top space, as the live one does.
                    if ( hideTopSpace ) {
                        bean.setHideTopSpace(true);
                    }
                    data.add(bean);
                    fmData.get(fmData.size() - 1).setHideBottomLine(true);
                    data.addAll(fmData);
                }
            }

        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Returns null for null or empty input; otherwise it returns a cssid "2" header followed by
     * the video items, or an empty list when the video section is absent, empty or malformed.
     */
    public static ArrayList<MixMedia11Bean> parseDataVideo(String response) {
        ArrayList<MixMedia11Bean> data = null;
        if (TextUtils.isEmpty(response)) {
            return data;
        }
        data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("video")) {
                try {
                    JSONObject videoObj = jsonObject.getJSONObject("video");
                    MixMedia11Bean bean = new MixMedia11Bean();
                    bean.setCssid("2");
                    bean.setTitle(videoObj.optString("title"));
                    JSONArray videoArray = videoObj.getJSONArray("data");
                    ArrayList<MixMedia11Bean> videoData = new ArrayList<>();
                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject obj = videoArray.getJSONObject(i);
                        MixMedia11Bean videoItem = getNewsBean(obj);
                        if (videoItem != null) {
                            // This overwrites the cssid that getNewsBean copied from the item's
                            // own JSON, so every video row uses the same row type.
                            videoItem.setCssid("4");
                            videoData.add(videoItem);
                        }
                    }
                    // The header is added only when at least one item parsed, so an empty "data"
                    // array adds nothing.
                    if (videoData.size() > 0) {
                        data.add(bean);
                        data.addAll(videoData);
                    }
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Maps each object in array to a bean tagged with cssid as a decimal string. A failure outside
     * the per-part catches, such as a null array, clears the list, so the caller gets an empty
     * list rather than a partial one.
     */
    public static ArrayList<MixMedia11Bean> getLiveData(JSONArray array, int cssid) {
        ArrayList<MixMedia11Bean> list = new ArrayList<>();
        try {
            int len = array.length();
            // These holders are reused across iterations, but both image objects are reassigned
            // for every entry, so no values carry over.
            JSONObject obj = null;
            StringBuilder sb = null;
            JSONObject imgObj = null;
            JSONObject imgObjSnap = null;

            for (int i = 0; i < len; i++) {
                // optJSONObject yields null for non-object entries, so those entries are skipped
                // instead of aborting the loop.
                obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                MixMedia11Bean bean = new MixMedia11Bean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));

                try {
                    // "cur_program" may be absent, leaving object null; if parsing then throws,
                    // only the three current-program fields stay unset and the entry is still
                    // added.
                    JSONObject object = obj.optJSONObject("cur_program");
                    bean.setProgram(JsonUtil.parseJsonBykey(object, "program"));
                    bean.setTime(JsonUtil.parseJsonBykey(object, "start_time"));
                    bean.setCuranchor(JsonUtil.parseJsonBykey(object, "anchor"));
                } catch (Exception e) {
                }

                try {
                    JSONObject object = obj.optJSONObject("next_program");
                    bean.setNextprogram(JsonUtil.parseJsonBykey(object, "program"));
                    bean.setNexttime(JsonUtil.parseJsonBykey(object, "start_time"));
                    bean.setNextanchor(JsonUtil.parseJsonBykey(object, "anchor"));
                } catch (Exception e) {
                }

                try {
                    imgObjSnap = obj.optJSONObject("snap");
                    // The snap image wins over logo.rectangle, which is null when "logo" is absent.
                    imgObj = obj.optJSONObject("logo") == null ? null : obj.optJSONObject("logo").optJSONObject("rectangle");
                    sb = new StringBuilder();
                    if (imgObjSnap != null) {
                        sb.append(JsonUtil.parseJsonBykey(imgObjSnap, "host"))
                                .append(JsonUtil.parseJsonBykey(imgObjSnap, "dir"))
                                .append(JsonUtil.parseJsonBykey(imgObjSnap, "filepath"))
                                .append(JsonUtil.parseJsonBykey(imgObjSnap, "filename"));
                    } else {
                        sb.append(JsonUtil.parseJsonBykey(imgObj, "host"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "dir"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                    }
                    bean.setLogo(sb.toString());
                } catch (Exception e) {
                }

                // Every bean from one call gets the same cssid, converted here from the int
                // argument.
                bean.setCssid(cssid + "");
                list.add(bean);
            }
        } catch (Exception e) {
            // This discards any beans already built, so a mid-loop failure never yields a partial
            // list.
            list.clear();
        }
        return list;
    }

    /**
     * Copies one content object's fields into a new bean and returns that bean rather than null.
     * Failures in the index picture, video or child-image parts leave only that part unset.
     */
    public static MixMedia11Bean getNewsBean(JSONObject obj) {
        MixMedia11Bean bean = new MixMedia11Bean();
        String id = JsonUtil.parseJsonBykey(obj, "id");
        bean.setId(id);
        String title = JsonUtil.parseJsonBykey(obj, "title");
        // When "title" is missing or empty, "name" is used instead, so live-style objects still
        // get a title.
        if (TextUtils.isEmpty(title)) {
            title = JsonUtil.parseJsonBykey(obj, "name");
        }
        bean.setTitle(title);
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        // The item's own cssid is kept here, and callers such as parseDataVideo may overwrite it
        // afterwards.
        bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
        bean.setCreate_user(JsonUtil.parseJsonBykey(obj, "create_user"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(obj, "is_have_content_tuji"));
        bean.setIs_have_content_video(JsonUtil.parseJsonBykey(obj, "is_have_content_video"));
        bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(obj, "is_have_content_audio"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setTuji_num(JsonUtil.parseJsonBykey(obj, "child_num"));
        try {
            // The "indexpic" value is fetched as a string and parsed again as an object; if that
            // fails, the image URL stays unset.
            JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
            bean.setImgUrl(
                    JsonUtil.parseJsonBykey(img_obj, "host")
                            + JsonUtil.parseJsonBykey(img_obj, "dir")
                            + JsonUtil.parseJsonBykey(img_obj, "filepath")
                            + JsonUtil.parseJsonBykey(img_obj, "filename")
            );
        } catch (Exception e) {

        }

        JSONObject videoObj;
        try {
            // The video URL and duration are set only when "video" has a non-empty value.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "video"))) {
                videoObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "video"));
                bean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                // Unlike the image URLs, a "/" goes between dir and filepath, e.g. dir "v" and
                // filepath "a/" give "v/a/".
                bean.setVideo(JsonUtil.parseJsonBykey(videoObj, "host")
                        + JsonUtil.parseJsonBykey(videoObj, "dir") + "/"
                        + JsonUtil.parseJsonBykey(videoObj, "filepath")
                        + JsonUtil.parseJsonBykey(videoObj, "filename"));
            }
        } catch (Exception e) {

        }
        JSONArray child_array = null;
        JSONObject child_obj = null;
        List<String> child_datas = new ArrayList<>();
        try {
            // If "childs_data" fails to parse, child_datas stays empty; a failure mid-loop keeps
            // the URLs built before it. In both cases the bean gets a non-null list.
            child_array = new JSONArray(JsonUtil.parseJsonBykey(obj, "childs_data"));
            int childCount = child_array.length();
            for (int j = 0; j < childCount; j++) {
                child_obj = child_array.getJSONObject(j);
                String host = JsonUtil.parseJsonBykey(child_obj, "host");
                // Children without a host are skipped, so the list can be shorter than the array.
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                String imgUrl = JsonUtil.parseJsonBykey(child_obj, "host")
                        + JsonUtil.parseJsonBykey(child_obj, "dir")
                        + JsonUtil.parseJsonBykey(child_obj, "filepath")
                        + JsonUtil.parseJsonBykey(child_obj, "filename");
                child_datas.add(imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setChild_datas(child_datas);

        return bean;
    }
}
