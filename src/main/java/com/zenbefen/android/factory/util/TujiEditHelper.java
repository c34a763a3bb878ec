package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.utils.LogUtils;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditHelper {
    public void create(final Map<String, String> module_data,final Context mContext, UploadTask task) {
        Map<String, String> api_data = null;
        if (module_data != null) {
            // Without module data there is no API configuration, so the URL is empty and the
            // request fails.
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }

        DataRequestUtil mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        HashMap<String, Object> params = new HashMap<>();

        Map<String, Object> map = task.getParams();
        List<NormalFileBean> normalFileBeans = task.getNormalFiles();
        JSONArray array = new JSONArray();
        for (int i = 0; i < normalFileBeans.size(); i++) {

            NormalFileBean normalFileBean = normalFileBeans.get(i);
            Map<String, String> img = new HashMap<>();
            // The same picture id is sent under both "pic_id" and "id".
            img.put("pic_id", normalFileBean.getPic_id());
            img.put("id", normalFileBean.getPic_id());
            img.put("sort", normalFileBean.getOrder_id());
            // A null or empty brief is sent as "", never as null.
            img.put("des", TextUtils.isEmpty(normalFileBean.getBrief()) ? "" : normalFileBean.getBrief());
            array.put( new JSONObject(img));
        }
        params.put("imgs", array.toString());
        // Task parameters are copied after "imgs", so a task parameter named "imgs" replaces the
        // built array; this map is posted as the request's form.
        params.putAll(map);
        // The image array, the title and the comment go into the URL URL-encoded.
        String url = ConfigureUtils.getUrl(api_data, "create") + "&imgs=" + Uri.encode(array.toString()) + "&title=" + Uri.encode(task.getTitle()) + "&comment=" + Uri.encode(task.getSource());
        if(task.isDraft()){
            url = url + "&workcall_status=6";
        }
        if(!TextUtils.isEmpty(task.getColumn_id())){
            url = url + "&column_id=" + Uri.encode(task.getColumn_id());
        }
        JSON json = (JSON) JSON.toJSON(task);
        LogUtils.e("create : " + json.toString());
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject mJson = new JSONObject(json);
                    if (mJson != null) {
                        JSONArray mJsonData = mJson.optJSONArray("data");
                        if (mJsonData != null && mJsonData.length() > 0) {
                            String data = mJsonData.get(0).toString();
                            TujiEditBean responseBean = JsonUtil.getJsonBean(data, TujiEditBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra", responseBean);
                            bundle.putString("TUJI_RID", responseBean.getRid());
                            // module_data is set here: without it the URL is empty and the request
                            // fails. Only the first element of "data" is opened.
                            Go2Util.startDetailActivity(mContext, module_data.get("uniqueid"), "TujiEditDetail", null, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {

            }
        }, params);
    }
}
