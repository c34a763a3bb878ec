/*
 * Shows the user's TujiEditBean entries as a list grouped by date, newest first, each with a
 * title, a status bar or label, and up to three thumbnails. appendData re-sorts the whole list by
 * create_time after every append. onBindViewHolder relies on that order: a row shows the
 * date-and-weekday header only when the row above has a different date, so each day's header
 * appears once. Tapping a row opens the detail screen with the bean and the sign given to the
 * constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.bean.TujiEditImageData;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图集我的录入页面adapter
 */

public class TujiEditAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Passed to Go2Util when a row opens the detail screen.
     */
    private String sign;

    public TujiEditAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        // Sorts descending by create_time parsed as "yyyy-MM-dd HH:mm", so newer entries come
        // first. If either time is empty the pair compares equal and keeps its relative order.
        Collections.sort(items, new Comparator<TujiEditBean>() {
            @Override
            public int compare(TujiEditBean o1, TujiEditBean o2) {
                int result = 0;
                String t1 = o1.getCreate_time();
                String t2 = o2.getCreate_time();
                if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                    long times1 = DataConvertUtil.stringToTimestamp(t1, "yyyy-MM-dd HH:mm");
                    long times2 = DataConvertUtil.stringToTimestamp(t2, "yyyy-MM-dd HH:mm");
                    if (times1 > times2) {
                        result = -1;
                    } else if (times1 < times2) {
                        result = 1;
                    }
                }

                return result;
            }
        });
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuji_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final TujiEditBean bean = (TujiEditBean) items.get(position);
        // The header date is the part of create_time before the first space, with dashes turned
        // into dots, so "yyyy-MM-dd HH:mm" becomes "yyyy.MM.dd". Its timestamp is passed to
        // weekday as text. With no create_time, time stays empty and weekDay stays 0.
        String time = "";
        int weekDay = 0;
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            time = bean.getCreate_time().split(" ")[0];
            time = time.replaceAll("-", ".");
            weekDay = TeamEditNetWorkManager.weekday(DataConvertUtil.stringToTimestamp(time, "yyyy.MM.dd") + "");
        }
        // Status "6" shows the label and hides the bottom state bar. Any other value shows the
        // bar, with its text set by TeamEditNetWorkManager.setState from getStatus.
        if (TextUtils.equals("6", bean.getWorkcall_status())) {
            holder.setVisibiity(R.id.tuji_label, true).setVisibiity(R.id.tuji_botttom_state_layout, false);
        } else {
            holder.setVisibiity(R.id.tuji_label, false).setVisibiity(R.id.tuji_botttom_state_layout, true);
            TextView statu_tip = holder.retrieveView(R.id.item_state_tip);
            TextView statu = holder.retrieveView(R.id.item_state);
            TeamEditNetWorkManager.setState(mContext, statu_tip, statu, bean.getStatus(), "");
        }
        String weekDayName = TeamEditNetWorkManager.praseWeekdayName(weekDay);
        // The header is first made visible and then hidden when the previous row has the same
        // non-empty date, so a recycled row always gets its header state reset.
        holder.setVisibility(R.id.item_top_ll, View.VISIBLE);
        holder.setTextView(R.id.item_top_tv, time + "  " + weekDayName);// 显示时间和星期几
        if (position != 0) {
            TujiEditBean previousBean = (TujiEditBean) items.get(position - 1);
            String lasttime = "";
            if (!TextUtils.isEmpty(previousBean.getCreate_time())) {
                lasttime = previousBean.getCreate_time().split(" ")[0];
                lasttime = lasttime.replaceAll("-", ".");
            }
            if (!TextUtils.isEmpty(lasttime) && TextUtils.equals(time, lasttime)) {
                holder.setVisibility(R.id.item_top_ll, View.GONE);
            }
        }
        holder.setTextView(R.id.title, TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        LinearLayout list_item_iv_rl = holder.retrieveView(R.id.list_item_iv_rl);
        List<TujiEditImageData> tujiEditImageDataList = bean.getChilds_data();
        if (tujiEditImageDataList != null && tujiEditImageDataList.size() > 0) {
            // The three thumbnails share the width left after 42 dp of margins. h is 0.1875 of
            // that width, which is 9/16 of one thumbnail's width: 960 px left gives w = 320 and h
            // = 180.
            int w = (Variable.WIDTH - Util.toDip(42)) / 3;
            int h = (int) ((Variable.WIDTH - Util.toDip(42)) * 0.1875);
            list_item_iv_rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            list_item_iv_rl.setVisibility(View.VISIBLE);
            // Only the first three images are used. Visibility is rewritten on each pass, so the
            // last pass decides it: one image shows iv1, two show iv1 and iv2, and three or more
            // show all three.
            for (int i = 0; i < tujiEditImageDataList.size(); i++) {
                TujiEditImageData image = tujiEditImageDataList.get(i);
                String path = image.getHost() + image.getDir() + image.getFilepath() + image.getFilename();
                if (i == 0) {
                    holder.setVisibility(true, R.id.list_item_iv1).setVisibility(false, R.id.list_item_iv2, R.id.list_item_iv3);
                    holder.setImageView(R.id.list_item_iv1, path, w, h);
                } else if (i == 1) {
                    holder.setVisibility(true, R.id.list_item_iv1, R.id.list_item_iv2).setVisibility(false, R.id.list_item_iv3);
                    holder.setImageView(R.id.list_item_iv2, path, w, h);
                } else if (i == 2) {
                    holder.setVisibility(true, R.id.list_item_iv1, R.id.list_item_iv2, R.id.list_item_iv3);
                    holder.setImageView(R.id.list_item_iv3, path, w, h);
                    // When img_count is above 3, the third thumbnail shows how many pictures are
                    // hidden: a count of "7" shows "+ 4". Otherwise the overlay is made invisible
                    // but still keeps its space.
                    if (ConvertUtils.toInt(bean.getImg_count(), 0) > 3) {
                        holder.setTextView(R.id.list_item_iv3_txt, "+ " + (ConvertUtils.toInt(bean.getImg_count()) - 3));
                        holder.setVisibility(R.id.list_item_iv3_txt, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.list_item_iv3_txt, View.INVISIBLE);
                    }
                }
            }
        } else {
            list_item_iv_rl.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean goes into the bundle under "extra" as a Serializable, and the
                // detail screen is started under the name "TujiEditDetail".
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra", bean);
                Go2Util.startDetailActivity(mContext, sign, "TujiEditDetail", null, bundle);
            }
        });

    }
}
