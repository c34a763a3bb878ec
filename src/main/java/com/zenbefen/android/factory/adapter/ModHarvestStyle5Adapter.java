/*
 * Feeds Harvest5ItemBean items to a refreshable RecyclerView and picks one of several row layouts
 * from each item's cssid. Holders are created by reflection from a class name built from the view
 * type. Binding pushes the sign, module config, subscribe-view flag and video listener into the
 * holder before its data. Updates that carry a payload refresh only the subscription state of a
 * row. Values set through setVideoPlayListener and setShowSubscribeTextView are read at bind time,
 * so they affect rows bound afterwards.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.Harvest5BaseHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public class ModHarvestStyle5Adapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ItemBean, Harvest5BaseHolder> {

    private String sign;
    private OnClickEffectiveListener listener;
    /**
     * Handed to each holder on bind; stays true unless setShowSubscribeTextView changes it.
     */
    private boolean showSubscribeTextView = true;
    private Map<String, String> module_data;

    public ModHarvestStyle5Adapter(Context mContext, Map<String, String> module_data, String sign) {
        super(mContext);
        this.module_data = module_data;
        this.sign = sign;
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setShowSubscribeTextView(boolean showSubscribeTextView) {
        this.showSubscribeTextView = showSubscribeTextView;
    }

    @Override
    public Harvest5BaseHolder getViewHolder(View view) {
        // Wraps an existing view in the base holder, whereas onCreateViewHolder goes through the
        // reflective getViewHolder(ViewGroup, int).
        return new Harvest5BaseHolder(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Harvest5ItemBean bean = items.get(position);
        // 根据cssid区分模板
        final int type;
        // Empty cssid or an unlisted value gives type 0, cssid 1, 2 or 4 give type 1, 3 gives type
        // 2, and 5 gives type 3. For example, cssid "4" selects Harvest5ViewHolder1.
        if (TextUtils.isEmpty(bean.getCssid())) {
            type = 0;
        } else {
            switch (ConvertUtils.toInt(bean.getCssid())) {
                case 1:
                case 2:
                case 4:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 5:
                    type = 3;
                    break;
                default:
                    type = 0;
                    break;
            }
        }

        return type;
    }

    @Override
    public Harvest5BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Harvest5BaseHolder holder, int position, List<Object> payloads) {
        // Header and footer positions are skipped. For item rows, an empty payload list means a
        // full bind; otherwise only the subscription data is refreshed, with the item found by
        // subtracting the header offset from the adapter position.
        int start = getStart();
        if (!isHeader(position) && !isFooter(position)) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Harvest5ItemBean itemBean = items.get(position - start);
                holder.setSubscribeData(itemBean);
            }
        }
    }

    @Override
    public void onBindViewHolder(Harvest5BaseHolder holder, int position, boolean isItem) {
        // The superclass bind runs first, then this adapter's own binding with the same position.
        super.onBindViewHolder(holder, position, isItem);
        onBindViewHolderAction(holder, position);
    }

    public void onBindViewHolderAction(Harvest5BaseHolder holder, int position) {
        try {
            // The holder gets its sign and subscribe flag before initView, then cssid, module data
            // and image size before setData, with resetView after the data. Any exception is
            // printed and leaves the holder partly bound instead of failing the list.
            Harvest5ItemBean itemBean = items.get(position);

            holder.setSign(sign);
            holder.setShowSubscribeTextView(showSubscribeTextView);
            holder.initView();
            holder.setCssid(itemBean.getCssid());
            holder.setModuleData(module_data);
            holder.setImageSize();
            holder.setData(itemBean);
            holder.resetView();
            holder.setVideoListener(listener, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Harvest5BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        Harvest5BaseHolder itemView = null;

        if (itemView == null) {
            // The class name is the fixed prefix followed by the view type, so type 2 loads
            // Harvest5ViewHolder2. That class needs a public (Context, ViewGroup) constructor.
            itemView = (Harvest5BaseHolder) getInstance(
                    "com.zenbefen.android.factory.views.Harvest5ViewHolder" + viewType,
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        // 找不到对应的类型时退回到类型1
        if (itemView == null) {
            // getInstance returns null when the class or constructor cannot be found or the call
            // fails, so the type-1 holder is used instead.
            itemView = (Harvest5BaseHolder) getInstance(
                    "com.zenbefen.android.factory.views.Harvest5ViewHolder1",
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        return itemView;
    }

    /**
     * Looks up the class by name and its public constructor matching classParam, then calls it
     * with paramValue; any failure is printed and yields null.
     */
    public Object getInstance(final String className, Class[] classParam, Object[] paramValue) {
        Object object = null;
        try {
            Class<?> classD = Class.forName(className);
            Constructor<?> constructor = classD.getConstructor(classParam);
            object = constructor.newInstance(paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
