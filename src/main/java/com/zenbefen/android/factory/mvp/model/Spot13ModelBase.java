/*
 * Implements the shared spot model. goDetail reads the sign's module configuration and the item's
 * live type to choose a detail module, then navigates there with the item's id in a bundle and its
 * outlink. loadData requests the given URL, parses a successful response into SpotBean items and
 * passes them, or a failure, to the listener. The class holds no fields, so one instance can serve
 * any number of calls.
 */
package com.zenbefen.android.factory.mvp.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BaseModel;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class Spot13ModelBase implements BaseModel {

  @Override
  public void goDetail(Context mContext, String sign, SpotBean spotBean) {
    Bundle bundle = new Bundle();
    bundle.putString("id", spotBean.getId());

    // 图文和视频混合文章详情
    Map<String, String> moduleMap  = ConfigureUtils.getModuleData(sign);
    // The flag comes from the module's attrs/isTextAndLiveDetail setting, with "0" used when it is
    // unset; when it is on, it wins over the live type, so even a live item opens the merged
    // detail.
    boolean  isTextAndLiveDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleMap,"attrs/isTextAndLiveDetail","0"));
    if(isTextAndLiveDetail){
      Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle13MergerDetail", null), spotBean.getOutlink(), "", bundle);
    }else if (TextUtils.equals(spotBean.getLive_type(), "1")) {
      //视频类型 1：直播
      String key = "spotLiveDetailStyle";
      String def = "ModSpotStyle13LiveDetail";
      // Live items (live_type "1") can have their detail module overridden by
      // attrs/spotLiveDetailStyle; without that setting, ModSpotStyle13LiveDetail is used.
      String value = ConfigureUtils.getMultiValue(moduleMap, "attrs/"+key, def);
      Go2Util.goTo(mContext, Go2Util.join(sign, value, null), spotBean.getOutlink(), "", bundle);
    } else {
      // Every other item opens the standard detail module, including one whose live_type is null,
      // since TextUtils.equals returns false for null against "1".
      Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle13Detail", null), spotBean.getOutlink(), "", bundle);
    }
  }

  @Override
  public void loadData(Context mContext, String url, final ISpot13RequestListener iSpot13RequestListener) {
    DataRequestUtil.getInstance(mContext).request(url,
            new DataRequestUtil.SuccessResponseListener() {
              @Override
              public void successResponse(String response) {
                // The listener is raw-typed here, so the parsed SpotBean list reaches success
                // unchecked.
                ArrayList<SpotBean> items = SpotJsonUtil.getSpotList(response);
                iSpot13RequestListener.success(items);
              }
            }, new DataRequestUtil.ErrorResponseListener() {
              @Override
              public void errorResponse(String result) {
                // The error text is dropped; callers only learn that the request failed.
                iSpot13RequestListener.failed();
              }
            }
    );
  }
}
