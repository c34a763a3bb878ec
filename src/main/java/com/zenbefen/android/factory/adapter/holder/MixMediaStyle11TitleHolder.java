/*
 * Section header holder that shows a title and can hide the spacing above it. It adds no click
 * handling of its own beyond the base class's empty setListener.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class MixMediaStyle11TitleHolder extends MixMedia11ListBaseHolder {

    public MixMediaStyle11TitleHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.mixmedia11_list_item_title, viewGroup);
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        // Both branches set the visibility so a recycled header does not keep the previous bean's
        // spacing.
        if (bean.isHideTopSpace()) {
            holder.setVisibility(R.id.top_space, View.GONE);
        } else {
            holder.setVisibility(R.id.top_space, View.VISIBLE);
        }
        holder.setTextView(R.id.item_name, bean.getTitle());
    }

}
