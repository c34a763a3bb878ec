/*
 * Turns server JSON for picture-set entries into beans. It checks whether a response is an error
 * reply, maps beans through JsonUtil, and parses a list response with nested image data by hand.
 * getTujiListData calls getImageData for each child image of each item. All methods are static and
 * keep no state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.bean.TujiEditImageData;
import com.zenbefen.android.factory.bean.TujiEditListBean;
import com.zenbefen.android.factory.bean.TujiEditResponseBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditJsonUtil {
	/**
	 * 验证json返回数据是否正常
	 * 
	 * @param mContext
	 * @param json
	 * @param defaultTip
	 *            默认提示消息
	 * @return
	 */
	public static boolean isValidateData(Context mContext, String json,
			String defaultTip) {
		// A null or empty body is treated as invalid and returns false without a toast.
		if (!TextUtils.isEmpty(json)) {
			// The error test is a plain substring check on the raw text: the reply counts as an
			// error only when both key names occur somewhere, and any body lacking either one
			// returns true.
			if (json.contains("error_code")
					&& json.contains("error_message")) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					String errorMessage = JsonUtil.parseJsonBykey(jsonObj,
							"error_message");
					if (!Util.isEmpty(errorMessage)) {
						CustomToast.showToast(mContext, errorMessage);
					} else {
						CustomToast.showToast(mContext, defaultTip);
					}
					return false;
				} catch (JSONException e) {
					// Text that contains both names but is not valid JSON ends up here and then
					// returns false with no toast shown.
					e.printStackTrace();
				}
			} else {
				return true;
			}
		}
		return false;
	}

	public static TujiEditListBean parseListData(String json) {
		return JsonUtil.getJsonBean(json, TujiEditListBean.class);
	}

	public static TujiEditResponseBean parseDetailData(String json) {
		return JsonUtil.getJsonBean(json, TujiEditResponseBean.class);
	}

	/**
	 *  {
				"id": "830400",
				"intro": "",
				"format": "jpg",
				"filepath": "/pics2/20170220/25/",
				"filename": "35930f2822a6b327b5ed8d84eb2c9723.jpg",
				"filesize": "200407",
				"dir": "/uploadfiles",
				"is_local": "1",
				"isthumb": "1",
				"content_fromid": "26849",
				"module": "tuji",
				"childs": "",
				"otherapp_url": "",
				"imgwidth": "1200",
				"imgheight": "1011"
			}
	 * @param img_info
	 * @return
	 */
	public static TujiEditImageData getImageData(JSONObject img_info) {
		// A bean is always returned, empty when img_info is null; if a read fails midway, fields
		// set before the failure stay and the rest are left unset.
		TujiEditImageData data = new TujiEditImageData();
		if (img_info != null) {
			try {
				data.setId(JsonUtil.parseJsonBykey(img_info, "id"));
				String host = JsonUtil.parseJsonBykey(img_info, "host");
				String dir = JsonUtil.parseJsonBykey(img_info, "dir");
				String filepath = JsonUtil.parseJsonBykey(img_info, "filepath");
				String filename = JsonUtil.parseJsonBykey(img_info, "filename");
				String imgwidth = JsonUtil.parseJsonBykey(img_info, "imgwidth");
				String imgheight = JsonUtil.parseJsonBykey(img_info, "imgheight");
				// The full image address joins host, dir, filepath and filename with no separator
				// added, so the slashes must come from the values; with the sample above, dir and
				// filepath give "/uploadfiles/pics2/20170220/25/" ahead of the filename.
				data.setNormalUrl(host + dir + filepath + filename);
				data.setHost(host);
				data.setDir(dir);
				data.setFilepath(filepath);
				data.setFilename(filename);
				data.setImgwidth(imgwidth);
				data.setImgheight(imgheight);
			} catch (Exception e) {
				LogUtil.e("error Json getImageData()");
			}
		}
		return data;
	}

    public  static List<TujiEditBean> getTujiListData(String json){
        List<TujiEditBean> data = new ArrayList<>();
        try {
            // The response is expected as an object whose "data" object holds another "data" array
            // of items.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject list_data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = list_data.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++){
                TujiEditBean bean = new TujiEditBean();
                JSONObject itemJson = jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(itemJson, "id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(itemJson, "content_fromid"));
                bean.setWorkcall_status(JsonUtil.parseJsonBykey(itemJson, "workcall_status"));
                bean.setStatus(JsonUtil.parseJsonBykey(itemJson, "status"));
                bean.setTitle(JsonUtil.parseJsonBykey(itemJson, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(itemJson, "brief"));
                bean.setImg_count(JsonUtil.parseJsonBykey(itemJson, "img_count"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(itemJson, "create_time"));
                bean.setUpdate_time(JsonUtil.parseJsonBykey(itemJson, "update_time"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(itemJson, "column_id"));
                bean.setColumn_ids(JsonUtil.parseJsonBykey(itemJson, "column_ids"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(itemJson, "column_name"));
                bean.setCssid(JsonUtil.parseJsonBykey(itemJson, "cssid"));
                bean.setIndex_pic(JsonUtil.parseJsonBykey(itemJson, "index_pic"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(itemJson, "publish_time"));
                // 解析回来的item中有可能包含子节点图片的数据
                if(itemJson.has("childs_data")){
                    try{
                        List<TujiEditImageData> childs_data = new ArrayList<>();
                        JSONArray childs_array = itemJson.getJSONArray("childs_data");
                        for (int j = 0; j < childs_array.length(); j++){
                            TujiEditImageData image_data = getImageData(childs_array.getJSONObject(j));
                            childs_data.add(image_data);
                        }
                        // Children are stored only after the whole array is read, so one bad child
                        // drops all children of that item, while the item itself is still added.
                        bean.setChilds_data(childs_data);
                    }
                    catch (Exception e){}
                }
                data.add(bean);
            }
        }
        catch (JSONException e){
            // A JSONException stops parsing; items added before it are kept, so the method returns
            // a partial or empty list rather than null.
            e.printStackTrace();
        }
        return data;
    }

}
