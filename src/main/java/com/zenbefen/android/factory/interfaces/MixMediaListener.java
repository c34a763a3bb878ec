package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * What the programme guide reports to the live page that holds the player.
 */
public interface MixMediaListener {

    /**
     * Plays the url; channel_stream lists the stream's other rates.
     */
    void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream);

    /**
     * The same, for a stream given as a PlayBean; the guide sends its programme now on this way,
     * with null rates.
     */
    void loadVideoHandler(PlayBean bean, ArrayList<VideoRateBean> channel_stream);

    /**
     * The channel and the programme now playing.
     */
    void setProgramText(String channel_name, String name);
}
