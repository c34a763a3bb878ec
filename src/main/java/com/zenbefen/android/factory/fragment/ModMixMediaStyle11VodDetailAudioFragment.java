/*
 * Plays a column's episodes in an audio-only player, starting with the one the host passes in as
 * bean, then loads the rest of the list through loadList. Each episode plays through play, which
 * sets the player's url and stores the column name, the url and "play"; savePlayState writes the
 * state and redraws the list so its row marking follows. The player's completion and play-state
 * callbacks and onResume and onPause all feed savePlayState. getContentView registers for events,
 * which onEventMainThread receives, and onDestroy unregisters and releases the player.
 */
package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle11VodDetailAudioAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.OnPlayStateListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * An audio column: its picture and name, the player (audio only) and the column's episodes. A tap
 * on an episode comes as the adapter's PLAY_ACTION event and plays it; the episode that plays is
 * kept in vod_play_name, vod_play_url and audio_play_state, by which the list marks its row.
 */
public class ModMixMediaStyle11VodDetailAudioFragment extends BaseSimpleFragment {

    /**
     * The column id sent to the "column" api.
     */
    private String id;
    /**
     * The episode the page opened with; its column name titles the page and is stored as
     * vod_play_name for every episode played.
     */
    private VodBean bean;
    private VideoPlayerBase mVideoPlayer;
    private ModMixMediaStyle11VodDetailAudioAdapter adapter;
    /**
     * Taken in getContentView before play(bean), which writes through it.
     */
    private SharedPreferenceService preferences;

    public ModMixMediaStyle11VodDetailAudioFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Registered first, so the adapter's PLAY_ACTION events reach onEventMainThread; onDestroy
        // undoes it.
        EventUtil.getInstance().register(this);
        preferences = SharedPreferenceService.getInstance(mContext);
        mContentView = inflater.inflate(R.layout.mixmedia11_vod_audio_layout, null);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mContentView.findViewById(R.id.vod_audio_cover));
        ((TextView) mContentView.findViewById(R.id.vod_audio_title)).setText(bean.getColumn_name());
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
        mVideoPlayer.setIs_audio("1");
        mVideoPlayer.setTopShareBtnVisible(false);
        // When an episode ends, the state becomes "pause" and the list is redrawn.
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                savePlayState("pause");
            }
        });
        mVideoPlayer.setOnPlayStateListener(new OnPlayStateListener() {
            @Override
            public void onPlayStateChange(boolean playing) {
                savePlayState(playing ? "play" : "pause");
            }
        });
        ((RelativeLayout) mContentView.findViewById(R.id.vod_audio_player)).addView(mVideoPlayer);
        ListView listView = mContentView.findViewById(R.id.vod_audio_list);
        // The adapter has to exist before play(bean) below, since savePlayState redraws it.
        adapter = new ModMixMediaStyle11VodDetailAudioAdapter(mContext, module_data, bean.getColumn_name());
        listView.setAdapter(adapter);
        // The first episode plays before the list has arrived.
        play(bean);
        loadList();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(bean.getColumn_name());
    }

    /**
     * The column's episodes, from the same "column" api the host read the first one from.
     */
    private void loadList() {
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Each successful reply replaces the whole list; a failed one leaves it as it was.
                adapter.clearData();
                adapter.appendData(MixMediaJsonParse.getVodList(response));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void play(VodBean vodBean) {
        mVideoPlayer.setProgramName(vodBean.getTitle());
        mVideoPlayer.setVideoUrl(vodBean.getVideo());
        // The name stored is the page's column name, not the episode's title, so it stays the same
        // from episode to episode while the url changes.
        preferences.put("vod_play_name", bean.getColumn_name());
        preferences.put("vod_play_url", vodBean.getVideo());
        // "play" is stored as soon as the url is set, before the player reports any state.
        savePlayState("play");
    }

    private void savePlayState(String state) {
        preferences.put("audio_play_state", state);
        // The redraw lets the rows read the new state and mark the one that plays.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Only PLAY_ACTION events posted with this page's sign play; all others are ignored.
        if (EventUtil.isEvent(event, sign, ModMixMediaStyle11VodDetailAudioAdapter.PLAY_ACTION)) {
            play((VodBean) event.object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
        // On return, "play" is written again only if the player says it is playing.
        if (mVideoPlayer.isPlaying()) {
            savePlayState("play");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPlaying is read before the player's own onPause, so a page left while playing stores
        // "pause".
        if (mVideoPlayer.isPlaying()) {
            savePlayState("pause");
        }
        mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        mVideoPlayer.onDestroy();
    }
}
