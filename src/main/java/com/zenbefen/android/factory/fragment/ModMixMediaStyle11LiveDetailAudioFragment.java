/*
 * Builds a radio channel page from an id: getContentView inflates the views, puts an audio-only
 * player into the layout and starts getChannelData, which asks the "channel_detail" api for the
 * channel. The first channel in the reply fills the action bar title, the name, the programme and
 * the logo, and hands the player a live PlayBean with the channel's m3u8 stream; an empty reply or
 * a failed request shows the failure container instead. The parsed channel stays in bean for
 * saveSharePre, and the lifecycle methods pass straight on to the player, so they expect
 * getContentView to have run first.
 */
package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

/**
 * Live radio page: the channel's logo, name and programme now on, and its stream in the player
 * (audio only) with play and pause.
 */
public class ModMixMediaStyle11LiveDetailAudioFragment extends BaseSimpleFragment {

    /**
     * The channel id, from the constructor or else from the "id" argument; it goes into the
     * request url as channel_id.
     */
    private String id;
    /**
     * The channel from the reply; null until a request succeeds, which saveSharePre checks before
     * writing its name and stream.
     */
    private MixMediaChannelBean bean;
    private VideoPlayerBase mVideoPlayer;
    private ImageView logoView;
    private TextView nameView, programView;

    public ModMixMediaStyle11LiveDetailAudioFragment(String id) {
        this.id = id;
    }

    /**
     * A fragment recreated by the system comes through here and takes the id from its arguments,
     * the host's bundle.
     */
    public ModMixMediaStyle11LiveDetailAudioFragment() {
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The constructor's id wins, and the arguments are read only while it is still null.
        if (id == null && getArguments() != null) {
            id = getArguments().getString("id");
        }
        mContentView = inflater.inflate(R.layout.mixmedia11_live_audio_layout, null);
        logoView = mContentView.findViewById(R.id.live_audio_logo);
        nameView = mContentView.findViewById(R.id.live_audio_name);
        programView = mContentView.findViewById(R.id.live_audio_program);
        // A new player is built each time the view is built, set to audio with "1" and without its
        // top share button.
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
        mVideoPlayer.setIs_audio("1");
        mVideoPlayer.setTopShareBtnVisible(false);
        ((RelativeLayout) mContentView.findViewById(R.id.live_audio_player)).addView(mVideoPlayer);
        initBaseViews(mContentView);
        getChannelData();
        return mContentView;
    }

    private void getChannelData() {
        // The progress stays until one of the two callbacks below replaces it with the content or
        // with the failure container.
        showProgressView(false, mContentView);
        // With id "12" the url is the configured channel_detail url followed by "&channel_id=12",
        // so that url already carries a query string.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                // Only the first channel is used; an empty list counts as a failure just like an
                // error.
                if (list.isEmpty()) {
                    showLoadingFailureContainer(false, mContentView);
                    return;
                }
                showContentView(false, mContentView);
                bean = list.get(0);
                actionBar.setTitle(bean.getName());
                nameView.setText(bean.getName());
                programView.setText(bean.getCur_program_name());
                ImageLoaderUtil.loadingImg(mContext, bean.getLogo_square(), logoView);
                // The player's caption joins name and programme with one space, so "News FM" and
                // "Morning" give "News FM Morning".
                mVideoPlayer.setProgramName(bean.getName() + " " + bean.getCur_program_name());
                PlayBean playBean = new PlayBean();
                playBean.setCanplay(true);
                playBean.setLive(true);
                playBean.setM3u8(bean.getM3u8());
                playBean.setId(bean.getId());
                mVideoPlayer.setPlayBean(playBean);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast shows only while a network is connected; offline, only the failure
                // container shows.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, mContentView);
            }
        });
    }

    /**
     * Keeps the radio's play state on leaving: the channel, its stream and "play" or "pause".
     */
    public void saveSharePre() {
        // Before the view, and so the player, has been built there is nothing to save.
        if (mVideoPlayer == null) {
            return;
        }
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
        // The state is whatever the player reports at the moment of the call.
        preferences.put("audio_play_state", mVideoPlayer.isPlaying() ? "play" : "pause");
        // Without a loaded channel only the state is written, and vod_play_name and vod_play_url
        // keep what was stored before, for instance by the audio column page, which writes the
        // same keys.
        if (bean != null) {
            preferences.put("vod_play_name", bean.getName());
            preferences.put("vod_play_url", bean.getM3u8());
        }
    }

    @Override
    public void onResume() {
        // Each lifecycle call reaches the player after the base class has handled it.
        super.onResume();
        mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }
}
