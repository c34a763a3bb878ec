package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.views.Harvest5BaseHolder;

import java.util.Map;

/**
 * The rows of one site's content. The "subscribe to see more" row (cssid "100") that the page adds
 * gets the site of the items above it, which its button subscribes to.
 */
public class ModHarvestStyle5ContentAdapter extends ModHarvestStyle5Adapter {

    public ModHarvestStyle5ContentAdapter(Context mContext, Map<String, String> module_data, String sign) {
        super(mContext, module_data, sign);
        // The site's own page subscribes through that row only.
        setShowSubscribeTextView(false);
    }

    @Override
    public void onBindViewHolderAction(Harvest5BaseHolder holder, int position) {
        Harvest5ItemBean bean = items.get(position);
        // Take a row at position 5 with cssid "100" and no site of its own: it takes item 0's
        // site. At position 0 there is nothing above to borrow from. The bean keeps the site, so
        // later binds skip this.
        if (TextUtils.equals("100", bean.getCssid()) && bean.getSubscribeBean() == null && position > 0) {
            bean.setSubscribeBean(items.get(0).getSubscribeBean());
        }
        super.onBindViewHolderAction(holder, position);
    }
}
