/*
 * Grid holder that shows a title under an image sized to half the screen width minus spacing, and
 * passes that same size to the image loader. A click opens the VOD detail screen for the item's
 * id, with the module given by sign.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.ModMixMediaStyle11Api;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11Item2Holder extends MixMedia11ListBaseHolder {
    public MixMediaStyle11Item2Holder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.mixmedia11_list_item2, viewGroup);
        // Two columns share the width left after 36dp of spacing. With WIDTH 1080 and 36dp =
        // 108px, each image is (1080 - 108) / 2 = 486px wide and (int)(486 * 0.65) = 315px tall.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(36)) / 2;
        imgHeight = (int) (imgWidth * 0.65);
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        holder.setTextView(R.id.item_name, bean.getTitle());
        ImageView iv = holder.retrieveView(R.id.item_iv);
        iv.getLayoutParams().width = imgWidth;
        iv.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), iv, imgWidth, imgHeight);
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setListener(holder, position, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Unlike goVodDetail, this route puts only the id in a bundle and takes the module
                // from sign rather than from module_data.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, ModMixMediaStyle11Api.MIX_VOD_DETAIL, null, bundle);
            }
        });

    }
}
