/*
 * Binds each site row in full, and also rebinds just the subscribe button when a payload comes
 * with the bind. A full bind sets the logo, texts, row tap and button; a payload bind only calls
 * setSubscribe, so a change in subscribe state repaints the button without reloading the logo. The
 * button's look and its tap action both come from the bean's is_subscribe at bind time. A new
 * state shows only after the bean changes and the row is bound again.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.List;

/**
 * Rows of subscription sites: logo, name, brief, subscribers and the subscribe toggle. A tap on a
 * row opens the site; a bind with a payload redraws only the toggle.
 */
public class ModHarvestStyle5SubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, ModHarvestStyle5SubscribeListAdapter.Holder> {

    private final String sign;

    public ModHarvestStyle5SubscribeListAdapter(Context context, String sign, boolean isMy) {
        super(context);
        this.sign = sign;
    }

    @Override
    public Holder getViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full bind, and header rows always take the full path
        // because they have no bean of their own.
        if (payloads.isEmpty() || isHeader(position)) {
            onBindViewHolder(holder, position);
        } else {
            // This path gets the raw adapter position, so getStart() is subtracted to turn it into
            // an index into items.
            setSubscribe(holder, items.get(position - getStart()));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, boolean isItem) {
        final SubscribeBean bean = items.get(position);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.logo, R.drawable.default_logo_50,
                Util.toDip(48), Util.toDip(48));
        holder.name.setText(bean.getName());
        holder.brief.setText(bean.getBrief());
        // The subscriber count is put into a format string from resources, so the wording around
        // the number can change without touching this code.
        holder.num.setText(mContext.getString(R.string.harvest5_subscriber_num, bean.getCurrent_num()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The site page, opened under this sign as "ModHarvestStyle5Site", gets the site
                // through the keys "id" and "title".
                bundle.putString("id", bean.getSite_id());
                bundle.putString("title", bean.getName());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5Site", null, bundle);
            }
        });
        setSubscribe(holder, bean);
    }

    private void setSubscribe(Holder holder, final SubscribeBean bean) {
        // Only the exact string "1" counts as subscribed. Null, "0" or any other value shows the
        // subscribe button.
        final boolean subscribed = TextUtils.equals("1", bean.getIs_subscribe());
        holder.subscribe.setText(subscribed ? R.string.harvest5_subscribed : R.string.harvest5_subscribe);
        holder.subscribe.setBackgroundResource(subscribed ? R.drawable.harvest5_subscribed_bg : R.drawable.harvest5_subscribe_bg);
        // A subscribed site gets grey text (0xff666666); an unsubscribed one gets white text
        // (0xffffffff) over the subscribe background.
        holder.subscribe.setTextColor(subscribed ? 0xff666666 : 0xffffffff);
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subscribed is the state captured when the row was bound, so a tap acts on the
                // state the button was showing.
                SubscribeActionUtil.subscribe(mContext, sign, bean.getSite_id(), subscribed, 0, false);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name, brief, num, subscribe;

        Holder(View view) {
            super(view);
            logo = view.findViewById(R.id.harvest5_site_logo);
            name = view.findViewById(R.id.harvest5_site_name);
            brief = view.findViewById(R.id.harvest5_sub_brief);
            num = view.findViewById(R.id.harvest5_sub_num);
            subscribe = view.findViewById(R.id.harvest5_subscribe);
        }
    }
}
