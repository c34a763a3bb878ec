/*
 * Fills rows from SpotBean items and shows a play button on timeline posts that have a recording.
 * Two fields shared by every row, playPosition and playing, decide each button's label. These
 * fields change when a button is tapped and when the page calls resetState or setPlayState, and
 * every change redraws the whole list. Each tap sends recordHandler a message: the state code in
 * what, the recording URL in obj and the row position in arg1.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.fragment.Spot13LiveFragment;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

/**
 * Rows of a topic's timeline (type 0) or chat (type 1): who, when and what. A timeline post with a
 * recording gets a play button, which asks recordHandler to play, pause or resume it.
 */
public class ModSpotDefaultDetailAdapter extends DataListAdapter {

    private final Handler recordHandler;
    private final Context mContext;
    /**
     * Set only by setData. 0 means timeline rows, which can show the play button; any other value,
     * such as 1 for chat, never shows it.
     */
    private int type;
    /** Position of the recording playing or paused, -1 for none. */
    private int playPosition = -1;
    /**
     * When true, the recording at playPosition is playing. When false it is paused, or nothing is
     * current if playPosition is -1.
     */
    private boolean playing;

    public ModSpotDefaultDetailAdapter(Handler recordHandler, Context context, Map<String, String> module_data,
                                       Map<String, String> api_data, String sign) {
        this.recordHandler = recordHandler;
        this.mContext = context;
    }

    /**
     * Of the three arguments, only type is kept; setData neither changes items nor redraws the
     * list.
     */
    public void setData(boolean isManage, String topicId, int type) {
        this.type = type;
    }

    /**
     * Every recording back to stopped, as when the page pauses its player.
     */
    public void resetState() {
        playPosition = -1;
        playing = false;
        notifyDataSetChanged();
    }

    /**
     * The recording at position has played to its end.
     */
    public void setPlayState(int position) {
        // The end of a recording that is no longer current is ignored, such as a late report after
        // another row was started.
        if (position == playPosition) {
            resetState();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot_detail_list_item, parent, false);
        }
        final SpotBean bean = (SpotBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.spot_row_name)).setText(bean.getUsername());
        // create_time is in seconds and the formatter takes milliseconds, so 60 becomes 60000.
        // When the product is 0 or less, the time text is left blank.
        long time = ConvertUtils.toLong(bean.getCreate_time()) * 1000;
        ((TextView) convertView.findViewById(R.id.spot_row_time)).setText(
                time > 0 ? DataConvertUtil.timestampToString(time, "MM-dd HH:mm") : "");
        ((TextView) convertView.findViewById(R.id.spot_row_content)).setText(
                TextUtils.isEmpty(bean.getContent()) ? bean.getTitle() : bean.getContent());
        TextView record = convertView.findViewById(R.id.spot_row_record);
        if (type == 0 && recordHandler != null && !TextUtils.isEmpty(bean.getRecord_url())) {
            record.setVisibility(View.VISIBLE);
            // The pause label shows only on the current row while it plays; every other row, and
            // the current row when paused, shows play.
            record.setText(position == playPosition && playing ? R.string.spot_record_pause : R.string.spot_record_play);
            record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int what;
                    // The transitions work like this. A tap on another row sends STATE_PLAY to
                    // start it from the beginning. A tap on the current row sends STATE_PAUSE if
                    // it is playing, or STATE_PLAYING to resume it if it is paused.
                    if (position != playPosition) {
                        what = Spot13LiveFragment.STATE_PLAY;
                    } else {
                        what = playing ? Spot13LiveFragment.STATE_PAUSE : Spot13LiveFragment.STATE_PLAYING;
                    }
                    // The state is updated before the message is sent, so the redraw below already
                    // shows the new labels.
                    playPosition = position;
                    playing = what != Spot13LiveFragment.STATE_PAUSE;
                    Message msg = recordHandler.obtainMessage(what, bean.getRecord_url());
                    // arg1 carries the position so the page can report the end of playback back
                    // through setPlayState.
                    msg.arg1 = position;
                    msg.sendToTarget();
                    notifyDataSetChanged();
                }
            });
        } else {
            // GONE has to be set explicitly because a recycled convertView may come from a row
            // that showed the button.
            record.setVisibility(View.GONE);
        }
        return convertView;
    }
}
