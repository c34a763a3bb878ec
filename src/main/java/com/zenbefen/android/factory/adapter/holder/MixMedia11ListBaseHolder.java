/*
 * Base list row holder that inflates a row layout, loads module configuration from a sign and
 * opens detail screens on click. init must run before either navigation method, because both read
 * module_data and goVodDetail also reads the interactive flag that init sets. Subclasses set
 * imgWidth and imgHeight in their constructors and override setData and setListener, which do
 * nothing here, calling super first.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.ModMixMediaStyle11Api;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixMedia11ListBaseHolder extends RVBaseViewHolder implements IMixMedia11ListListener {

    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected int imgWidth;
    protected int imgHeight;
    protected float toBorderSize;
    /**
     * Raw attribute string read in init and converted to a boolean only when a click happens.
     */
    private String isInteract;

    /**
     * Inflates without attaching to viewGroup, so the list adds the row itself while the parent
     * still supplies the layout params.
     */
    public MixMedia11ListBaseHolder(Context context, int resId, ViewGroup viewGroup) {
        this(context, LayoutInflater.from(context).inflate(resId, viewGroup, false));
    }

    public MixMedia11ListBaseHolder(Context context, View view) {
        super(view);
        mContext = context;
        toBorderSize = SizeUtils.dp2px(12);
    }

    @Override
    public void init(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        fdb = Util.getFinalDb();
        // Defaults to "0" when the module has no isInteract attribute, which selects the plain
        // detail route in goVodDetail.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
    }

    /**
     * Passes id and isAudio either to the interactive live screen or to a route joined from the
     * module's uniqueid and MIX_LIVE_DETAIL, depending on whether isInteract converts to true. The
     * bean's outlink is passed in both cases.
     */
    protected void goVodDetail(MixMedia11Bean bean) {
        Map<String, String> maps = new HashMap<>();
        maps.put("id", bean.getId());
        maps.put("isAudio", bean.getAudio_only());
        if (ConvertUtils.toBoolean(isInteract)) {
            Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), maps, null, bean.getOutlink());
        } else {
            Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), ModMixMediaStyle11Api.MIX_LIVE_DETAIL, maps), bean.getOutlink(), "", null);
        }

    }

    /**
     * Opens the detail of the bean's own module with its id, title and content_fromid, and puts
     * this holder's sign in the bundle under sign_of_draft.
     */
    protected void goVodDetailWithNews(MixMedia11Bean itemBaseBean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(mContext, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
    }
}
