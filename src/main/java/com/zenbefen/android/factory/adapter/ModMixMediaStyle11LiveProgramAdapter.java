package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * One day of a channel's programme guide: time, name and whether it is a replay, on now or not yet
 * on. The programme that plays is drawn in the configured button colour.
 */
public class ModMixMediaStyle11LiveProgramAdapter extends DataListAdapter {

    private Context mContext;
    private int buttonColor;
    /**
     * Index of the programme on now (-1: none on this day, before it all are replays) and of the
     * one that plays.
     */
    private int nowPosition = -1;
    private int selectPosition = -1;

    public ModMixMediaStyle11LiveProgramAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        // The colour falls back to "#ef4850" when the module sets none.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    public int getNowPosition() {
        return nowPosition;
    }

    /**
     * This does not redraw, so set it before appending data or calling setSelectPosition, both of
     * which do.
     */
    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every text and colour is set on each call, so a recycled row carries nothing over from
        // its last use.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_live_program_item, parent, false);
        }
        MixMedia11Bean bean = (MixMedia11Bean) items.get(position);
        TextView time = convertView.findViewById(R.id.program_time);
        TextView name = convertView.findViewById(R.id.program_name);
        TextView state = convertView.findViewById(R.id.program_state);
        time.setText(bean.getTime());
        name.setText(bean.getProgram());
        // The programme on now is marked live even if it has a video. Otherwise a null or empty
        // video means coming, and any video means replay.
        if (position == nowPosition) {
            state.setText(R.string.mixmedia11_program_live);
        } else if (bean.getVideo() == null || bean.getVideo().length() == 0) {
            state.setText(R.string.mixmedia11_program_coming);
        } else {
            state.setText(R.string.mixmedia11_program_replay);
        }
        // The playing row is drawn wholly in the button colour. Other rows show #333333 time and
        // name with #999999 state.
        int color = position == selectPosition ? buttonColor : Color.parseColor("#333333");
        time.setTextColor(color);
        name.setTextColor(color);
        state.setTextColor(position == selectPosition ? buttonColor : Color.parseColor("#999999"));
        return convertView;
    }
}
