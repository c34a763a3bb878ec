/*
 * Declares the model operations the spot screens share: opening one item's detail page, and
 * fetching a list from a URL that is reported through a listener.
 */
package com.zenbefen.android.factory.mvp.base;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;

/**
 * 业务接口，加载数据，跳转到详情
 */

public interface BaseModel {
    void goDetail(Context mContext, String sign, SpotBean spotBean);
    void loadData(Context mContext, String url, ISpot13RequestListener iSpot13RequestListener);
}
