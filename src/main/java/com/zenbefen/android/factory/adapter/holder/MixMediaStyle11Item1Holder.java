/*
 * Row holder for a schedule entry. It shows a logo at a fixed 107 by 69 dp, the name, the program
 * text and a start-end time range, and it can hide the bottom divider. A click anywhere on the row
 * opens the live detail through goVodDetail, so init must already have been called on this holder.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11Item1Holder extends MixMedia11ListBaseHolder {
    public MixMediaStyle11Item1Holder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.mixmedia11_list_item1, viewGroup);
        imgWidth = SizeUtils.dp2px(107);
        imgHeight = SizeUtils.dp2px(69);
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        // Both branches set the visibility because a recycled row keeps whatever state the
        // previous bean left.
        if (bean.isHideBottomLine()) {
            holder.setVisibility(R.id.bottom_line, View.GONE);
        } else {
            holder.setVisibility(R.id.bottom_line, View.VISIBLE);
        }
        holder.setTextView(R.id.item_name, bean.getName());
        holder.setTextView(R.id.item_brief, bean.getProgram());
        // Joins the two times with a hyphen, so "08:00" and "09:00" give "08:00-09:00".
        holder.setTextView(R.id.item_time, bean.getTime() + "-" + bean.getNexttime());
        ImageView iv = holder.retrieveView(R.id.item_iv);
        // The layout params are set on every bind so the image keeps the fixed size from the
        // constructor.
        iv.getLayoutParams().width = imgWidth;
        iv.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), iv);
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setListener(holder, position, bean);
        // Each bind replaces the previous listener, so a recycled row opens the bean it currently
        // shows.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goVodDetail(bean);
            }
        });
    }
}
