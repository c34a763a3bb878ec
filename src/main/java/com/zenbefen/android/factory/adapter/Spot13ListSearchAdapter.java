/*
 * Binds search results into recycler rows with a fixed-size thumbnail, a title with the current
 * search term highlighted in red, a start time, and a play marker for video items. setSearchText
 * stores the term, and onBindViewHolder reads it on each bind. Rows bound before the term changes
 * keep the old highlighting until they are bound again. Taps are forwarded to the optional item
 * listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class Spot13ListSearchAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    private String searchText = "";
    private int width, height;

    public Spot13ListSearchAdapter(Context mContext, String sign) {
        super(mContext);
        // The thumbnail is fixed at 113 by 75 dp converted to pixels; the sign argument plays no
        // part in it.
        this.width = SizeUtils.dp2px(113);
        this.height = SizeUtils.dp2px(75);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchText(String searchText) {
        // Affects only rows bound after this call.
        this.searchText = searchText;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spot13_search_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SpotBean bean = items.get(position);
        /*** 图片 ***/
        ImageView image = holder.retrieveView(R.id.index_img);
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), image, width, height, ImageLoaderUtil.loading_400);

        /*** 标题 ***/
        TextView tv = holder.retrieveView(R.id.title_tv);
        String title = bean.getTitle();
        // Highlighting applies only when a term is set and appears in the title. String.replace
        // wraps every occurrence in a red font tag, which Html.fromHtml renders as styled text. A
        // title without the term is set as plain text.
        if (!TextUtils.isEmpty(searchText) && title.contains(searchText)) {
            String html = title.replace(searchText, "<font color='#FF0000'>" + searchText + "</font>");
            tv.setText(Html.fromHtml(html));
        } else {
            tv.setText(title);
        }

        /*** 时间 ***/
        String time = "";
        try {
            // Formatted as month-day hour:minute. A failure leaves the time blank.
            time = DataConvertUtil.setFormatData(bean.getStart_time(), "MM-dd HH:mm");
        } catch (Exception e) {
        }
        holder.setTextView(R.id.time_tv, time);

        /*** 视频 ***/
        String live_type = bean.getLive_type();
        // Only live_type "1" shows the play marker; null or any other value hides it.
        if (TextUtils.equals("1", live_type)) {
            holder.setVisibility(R.id.play_img, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.play_img, View.GONE);
        }

        /*** 点击 ***/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
