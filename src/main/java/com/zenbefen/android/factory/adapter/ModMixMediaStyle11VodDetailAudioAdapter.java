/*
 * Renders each audio program as a row whose look depends on whether it is the one now playing, and
 * posts a play event when a row is tapped. The constructor reads the module config once: the event
 * sign, whether to append the creation time to titles, and the highlight color. getView compares
 * the shared-preference values vod_play_name and vod_play_url against this adapter's program and
 * the row's video URL to choose highlighted or plain styling. Taps are posted through EventUtil
 * under the module sign with PLAY_ACTION and the row's VodBean. This adapter only reads the
 * playback preferences and never writes them.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class ModMixMediaStyle11VodDetailAudioAdapter extends DataListAdapter {

    private String sign;
    private Context mContext;
    /**
     * Position of the row last bound as the playing item. It stays -1 until a matching row is
     * bound and is not reset when later rows fail to match, so it holds the most recent match.
     */
    private int cur_pos = -1;
    private String isAddTimeToTitle;
    private String program;
    private SharedPreferenceService mSharedPreferenceService;
    private int buttonColor;

    public ModMixMediaStyle11VodDetailAudioAdapter(Context mContext, Map<String, String> module_data, String program) {
        this.mContext = mContext;
        this.program = program;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        // "1" appends the creation time to each title. Any other value, including the default "0",
        // shows the title alone.
        isAddTimeToTitle = ConfigureUtils.getMultiValue(module_data, "attrs/isAddTimeToTitle", "0");
        // Applied to the playing row's title and duration text.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    /**
     * Formats a duration in milliseconds as minutes′seconds″, adding an hours prefix only when it
     * is nonzero. For example, 3725000 gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so
     * "01:02′05″ ". 65000 gives "01′05″ ". Both formats end with a space.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d′%02d″ ", hours, minutes, seconds) : String
                .format("%02d′%02d″ ", minutes, seconds);
    }

    /**
     * Meaningful only after getView has bound a row that matches the playing program and URL.
     */
    public int getPosition() {
        return cur_pos;
    }

    public static String PLAY_ACTION = "mixmedia_vod_play_audio";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        // A new row is inflated on every call rather than reusing convertView, so styling from a
        // previously highlighted row cannot carry over to another item.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_vod_detail_audio_program_item, null);
        holder.program_name = convertView.findViewById(R.id.program_name);
        holder.program_time = convertView.findViewById(R.id.program_time);
        holder.program_play_marker = convertView.findViewById(R.id.program_play_marker);
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(46)));

        // Bounds the title width so the END or MARQUEE ellipsizing chosen below has a limit to act
        // on.
        holder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(120));

        final VodBean bean = (VodBean) items.get(position);

        //判断当前播放的栏目是否一致
        if (TextUtils.equals(mSharedPreferenceService.get("vod_play_name", ""), program) && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
            cur_pos = position;
            // A stored state of "pause" shows the static pause icon. Any other value, including an
            // empty one, shows the animated playing GIF.
            if (TextUtils.equals(mSharedPreferenceService.get("audio_play_state", ""), "pause")) {
                ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia11_audio_pause);
            } else {
                ThemeUtil.setGifResource(mContext, holder.program_play_marker, R.raw.mixmedia11_audio_isliving);
            }
            holder.program_name.setTextColor(buttonColor);
            holder.program_time.setTextColor(buttonColor);
            // Only the highlighted row scrolls. Other rows ellipsize at the end and are made not
            // focusable in touch mode.
            holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.program_name.setFocusableInTouchMode(false);
            holder.program_name.setTextColor(Color.parseColor("#333333"));
            holder.program_time.setTextColor(Color.parseColor("#999999"));
            ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia11_audio_play_icon3);
        }

        // Every value except "1" shows the plain title, so the "0" and default branches behave the
        // same.
        switch (isAddTimeToTitle) {

            case "0":
                holder.program_name.setText(bean.getTitle());
                break;
            case "1":
                holder.program_name.setText(bean.getTitle() + " " + bean.getCreate_time());
                break;
            default:
                holder.program_name.setText(bean.getTitle());
                break;
        }


        // The duration string is parsed with ConvertUtils.toLong and then treated as milliseconds
        // by generateTime.
        holder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean was captured when the row was bound, so the event carries the item this
                // row shows.
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView program_name, program_time;
        ImageView program_play_marker;
    }

}
