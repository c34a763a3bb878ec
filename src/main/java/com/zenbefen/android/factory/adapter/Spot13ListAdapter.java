/*
 * Binds live-event items into recycler rows showing a cover image, an optional title, a start
 * time, a participant count and a status icon, and forwards taps to an optional item listener. The
 * constructor looks up the module config by sign and fixes the image size from the screen width
 * and a configured ratio. onBindViewHolder applies that size to each row before loading the
 * picture through SpotUtil. setOnItemClickListener can be called at any point, because the click
 * handler checks for the listener only when a row is tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class Spot13ListAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {
    private Map<String, String> module_data;
    private int width, height;
    private OnItemClickListener onItemClickListener;
    private boolean showSpotListTitle;

    public Spot13ListAdapter(Context mContext, String sign) {
        super(mContext);
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.width = Variable.WIDTH;
        // Height is the screen width times attrs/spotListPicScale, which defaults to 0.45. A
        // 1080-wide screen gives 486.
        this.height = (int) (width * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/spotListPicScale", "0.45")));
        // Titles are shown unless the config turns them off; the default is "1".
        this.showSpotListTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSpotListTitle", "1"));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spot13_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class bind runs first, before this row's own views are filled.
        super.onBindViewHolder(holder, position, isItem);

        SpotBean bean = items.get(position);

        /*** 图片 ***/
        ImageView image = holder.retrieveView(R.id.spot13_list_bg_iv);
        // The size is written into the inflated image's existing layout params, so every row uses
        // the same width and height.
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), image, width, height, ImageLoaderUtil.loading_400);

        /*** 标题 ***/
        if (showSpotListTitle) {
            holder.setVisibility(R.id.spot13_list_title, View.VISIBLE);
            holder.setTextView(R.id.spot13_list_title, bean.getTitle());
        } else {
            holder.setVisibility(R.id.spot13_list_title, View.GONE);
        }

        /*** 时间 ***/
        String time = "";
        try {
            // The start time is reformatted as month-day hour:minute. If that fails, the time
            // stays empty.
            time = DataConvertUtil.setFormatData(bean.getStart_time(), "MM-dd HH:mm");
        } catch (Exception e) {
        }
        holder.setTextView(R.id.spot13_list_time, time);

        /*** 参与人数 ***/
        int times = ConvertUtils.toInt(bean.getClickCount());
        String timesStr = "";
        // Counts above 10000 are shown in units named by spot_wan_tv. For example, 12345 gives
        // 1.2345, which is passed to ConvertUtils.round with one decimal place. Exactly 10000
        // takes the plain branch and shows "10000". A negative count leaves only the participant
        // suffix.
        if (times > 10000) {
            timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + ResourceUtils.getString(R.string.spot_wan_tv);
        } else if (times >= 0) {
            timesStr = times + "";
        }
        holder.setTextView(R.id.spot13_list_attention, timesStr + ResourceUtils.getString(R.string.spot_participator_num));

        /*** 状态标签 ***/
        ImageView state = holder.retrieveView(R.id.spot13_list_state);
        // Status 0 and status 1 each have their own icon. Every other value shows the review icon.
        if (bean.getTime_status() == 0) {
            state.setImageResource(R.drawable.spot13_list_icon_notice);
        } else if (bean.getTime_status() == 1) {
            state.setImageResource(R.drawable.spot13_list_icon_living);
        } else {
            state.setImageResource(R.drawable.spot13_list_icon_review);
        }

        /*** 点击 ***/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
