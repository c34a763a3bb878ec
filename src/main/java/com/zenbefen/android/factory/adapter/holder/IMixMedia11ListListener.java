/*
 * Contract for list item holders: init takes a module sign, setData binds a bean to a holder's
 * views, and setListener wires its clicks.
 */
package com.zenbefen.android.factory.adapter.holder;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public interface IMixMedia11ListListener {
    void init(String sign);

    void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean);

    void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean);
}
