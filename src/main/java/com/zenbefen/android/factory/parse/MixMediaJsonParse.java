package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the mixed media answers: a column's items, a channel's detail and its programme guide.
 * Text that is no such JSON gives an empty list.
 */
public class MixMediaJsonParse {

    /**
     * The items of a column: a JSON array of {id, title, brief, is_audio, video, duration,
     * create_time, create_time_stamp, indexpic{host,dir,filepath,filename}, column_id, column_name}.
     */
    public static ArrayList<VodBean> getVodList(String response) {
        // A failure anywhere drops every item already parsed, because the catch clears the list.
        // Callers get all items or none.
        ArrayList<VodBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // An entry that is not an object is skipped and does not fail the whole answer.
                if (obj == null) {
                    continue;
                }
                VodBean bean = new VodBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
                bean.setVideo(JsonUtil.parseJsonBykey(obj, "video"));
                bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setCreate_time_stamp(JsonUtil.parseJsonBykey(obj, "create_time_stamp"));
                // A missing indexpic gives "" through getImageUrl.
                bean.setIndexpic(getImageUrl(obj.optJSONObject("indexpic")));
                bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * The channels of a channel_detail answer: a JSON array of {id, name, audio_only, m3u8,
     * content_url, logo{square{...}}, cur_program{program}, aspect "w:h", share{...}}. A missing or
     * broken aspect gives 0:0, which the player takes as its default.
     */
    public static List<MixMediaChannelBean> getChannelData(String response) {
        List<MixMediaChannelBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                MixMediaChannelBean bean = new MixMediaChannelBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                JSONObject logo = obj.optJSONObject("logo");
                // Without logo or logo.square, the URL is "".
                bean.setLogo_square(getImageUrl(logo == null ? null : logo.optJSONObject("square")));
                bean.setCur_program_name(JsonUtil.parseJsonBykey(obj.optJSONObject("cur_program"), "program"));
                // "16:9" gives width 16 and height 9, and spaces around either number are trimmed.
                // With no colon, or more than one, both ratios stay unset.
                String[] aspect = JsonUtil.parseJsonBykey(obj, "aspect").split(":");
                if (aspect.length == 2) {
                    try {
                        bean.setRatioWidth(Integer.parseInt(aspect[0].trim()));
                        bean.setRatioHeight(Integer.parseInt(aspect[1].trim()));
                    } catch (NumberFormatException e) {
                        // A bad number in either half leaves the width 0, even if it was already
                        // set, and leaves the height unset here.
                        bean.setRatioWidth(0);
                    }
                }
                Map<String, String> shareMap = new HashMap<>();
                JSONObject share = obj.optJSONObject("share");
                if (share != null) {
                    for (Iterator<String> keys = share.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values are kept as text, so a number or a nested object becomes its
                        // string form.
                        shareMap.put(key, share.optString(key));
                    }
                }
                // An answer without share still gets an empty map, never null.
                bean.setShareMap(shareMap);
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * The programmes of one day of a channel's guide, from {"program": [{program, start_time,
     * end_time, m3u8}]}: name in program, start in time, end in nexttime and the stream (replay,
     * live, or "" for one not yet on) in video.
     */
    public static ArrayList<MixMedia11Bean> getProgramList(String response) {
        ArrayList<MixMedia11Bean> list = new ArrayList<>();
        try {
            // Unlike the two parsers above, this answer is an object. A missing "program" key
            // throws, which yields an empty list.
            JSONArray array = new JSONObject(response).getJSONArray("program");
            for (int i = 0; i < array.length(); i++) {
                // This uses getJSONObject, not optJSONObject, so a single entry that is not an
                // object empties the whole list.
                JSONObject obj = array.getJSONObject(i);
                MixMedia11Bean bean = new MixMedia11Bean();
                bean.setProgram(JsonUtil.parseJsonBykey(obj, "program"));
                bean.setTime(JsonUtil.parseJsonBykey(obj, "start_time"));
                bean.setNexttime(JsonUtil.parseJsonBykey(obj, "end_time"));
                bean.setVideo(JsonUtil.parseJsonBykey(obj, "m3u8"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * host + dir + filepath + filename of an image object; "" without one.
     */
    private static String getImageUrl(JSONObject img) {
        if (img == null) {
            return "";
        }
        // The parts are joined with no separator, so dir and filepath must already carry their own
        // slashes.
        return JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir")
                + JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
    }
}
