/*
 * Binds one harvest item to a row whose subclass chose the layout. Callers set sign, cssid and the
 * subscribe flag, then call initView before setImageSize, setData, resetView or setVideoListener,
 * because those read the views that initView looks up. Views missing from a layout come back null
 * and are skipped. Taps open the item, open the site screen or subscribe through Go2Util and
 * SubscribeActionUtil, and each of these calls is given sign.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * A harvest row: the site it comes from with its subscribe button, the item's title, picture and
 * time. A row of cssid "100" asks the user to subscribe to the site to see more. Each
 * Harvest5ViewHolder<type> gives it its own layout; views a layout lacks are left out.
 */
public class Harvest5BaseHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /**
     * Passed to Go2Util and SubscribeActionUtil with the navigation and subscribe calls.
     */
    protected String sign;
    /**
     * Only "100" matters here: resetView turns such a row into the subscribe-to-see-more prompt.
     */
    protected String cssid;
    /**
     * When false, setSubscribeData hides the subscribe button even when the item has a site.
     */
    protected boolean showSubscribeTextView = true;
    protected Map<String, String> module_data;
    private View siteLayout, moreLayout, videoTag;
    private ImageView siteLogo, img;
    private TextView siteName, subscribe, title, time, moreSubscribe;

    public Harvest5BaseHolder(Context context, View view) {
        super(view);
        mContext = context;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setShowSubscribeTextView(boolean showSubscribeTextView) {
        this.showSubscribeTextView = showSubscribeTextView;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * findViewById returns null for any id this row's layout lacks, and the later methods check
     * for that.
     */
    public void initView() {
        siteLayout = itemView.findViewById(R.id.harvest5_site_layout);
        siteLogo = itemView.findViewById(R.id.harvest5_site_logo);
        siteName = itemView.findViewById(R.id.harvest5_site_name);
        subscribe = itemView.findViewById(R.id.harvest5_subscribe);
        title = itemView.findViewById(R.id.harvest5_title);
        img = itemView.findViewById(R.id.harvest5_img);
        time = itemView.findViewById(R.id.harvest5_time);
        videoTag = itemView.findViewById(R.id.harvest5_video_tag);
        moreLayout = itemView.findViewById(R.id.harvest5_more_layout);
        moreSubscribe = itemView.findViewById(R.id.harvest5_more_subscribe);
    }

    /**
     * A small picture beside the title; a wide one (16:9 across the row) when the layout puts it
     * under the title.
     */
    public void setImageSize() {
        if (img == null) {
            return;
        }
        // A layout that gives a fixed width keeps its small picture; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) gets the wide 16:9 size.
        if (img.getLayoutParams().width > 0) {
            return;
        }
        int width = Variable.WIDTH - Util.toDip(24);
        // E.g. with WIDTH 1080 and Util.toDip(24) giving 72, the width is 1008 and the height 1008
        // * 9 / 16 = 567; integer division drops any fraction.
        img.getLayoutParams().height = width * 9 / 16;
    }

    public void setData(final Harvest5ItemBean bean) {
        Util.setText(title, bean.getTitle());
        Util.setText(time, bean.getPublish_time());
        if (img != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), img, R.drawable.default_logo_50, 0, 0);
        }
        final SubscribeBean site = bean.getSubscribeBean();
        // The site name view stands for the whole site block: when it exists, siteLogo and
        // siteLayout are used as well.
        if (site != null && siteName != null) {
            siteName.setText(site.getName());
            ImageLoaderUtil.loadingImg(mContext, site.getIndexpic(), siteLogo, R.drawable.default_logo_50,
                    Util.toDip(24), Util.toDip(24));
            siteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", site.getSite_id());
                    bundle.putString("title", site.getName());
                    // Opens the site's own screen, with its id and name as extras.
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5Site", null, bundle);
                }
            });
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                // The link is built from the item's module id plus its id, and bean.getOutlink()
                // is passed along to Go2Util.goTo.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
        if (moreSubscribe != null && site != null) {
            moreSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes false in the place where the subscribe button passes whether the site
                    // is subscribed.
                    SubscribeActionUtil.subscribe(mContext, sign, site.getSite_id(), false, 0, true);
                }
            });
        }
        // Also public on its own, so the button can be redrawn when only the subscribe state
        // changes.
        setSubscribeData(bean);
    }

    /**
     * The subscribe button after the site's state: "订阅" or "已订阅"; a tap toggles it.
     */
    public void setSubscribeData(Harvest5ItemBean bean) {
        final SubscribeBean site = bean.getSubscribeBean();
        if (subscribe == null) {
            return;
        }
        // The button is hidden rather than left with an earlier item's look, because RecyclerView
        // reuses holders.
        if (!showSubscribeTextView || site == null) {
            subscribe.setVisibility(View.GONE);
            return;
        }
        // Only the string "1" counts as subscribed; null, empty or any other value shows the
        // unsubscribed look.
        final boolean subscribed = TextUtils.equals("1", site.getIs_subscribe());
        subscribe.setVisibility(View.VISIBLE);
        subscribe.setText(subscribed ? R.string.harvest5_subscribed : R.string.harvest5_subscribe);
        subscribe.setBackgroundResource(subscribed ? R.drawable.harvest5_subscribed_bg : R.drawable.harvest5_subscribe_bg);
        subscribe.setTextColor(subscribed ? 0xff666666 : 0xffffffff);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the state captured at bind time, so after a change the row must be bound
                // again for the next tap to toggle the right way.
                SubscribeActionUtil.subscribe(mContext, sign, site.getSite_id(), subscribed, 0, false);
            }
        });
    }

    /**
     * The "subscribe to see more" row (cssid "100") shows only its prompt.
     */
    public void resetView() {
        // TextUtils.equals treats a null cssid as a normal row.
        boolean more = TextUtils.equals("100", cssid);
        Util.setVisibility(moreLayout, more ? View.VISIBLE : View.GONE);
        Util.setVisibility(siteLayout, more ? View.GONE : View.VISIBLE);
        Util.setVisibility(title, more ? View.GONE : View.VISIBLE);
        Util.setVisibility(time, more ? View.GONE : View.VISIBLE);
        // setOnClickListener in setData makes itemView clickable again, so this must run after
        // setData for the prompt row to stay untappable.
        itemView.setClickable(!more);
    }

    /**
     * A tap on the video picture goes to listener, with the row's position as the view's tag.
     */
    public void setVideoListener(OnClickEffectiveListener listener, int position) {
        // A videoTag view marks a video layout. The position goes in a tag keyed by
        // R.id.harvest5_video_tag, where the listener can read it back.
        if (videoTag != null && listener != null) {
            img.setTag(R.id.harvest5_video_tag, position);
            img.setOnClickListener(listener);
        }
    }
}
