package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

/**
 * Stands in for the video player library's item to play: the stream URL and whether it may play and
 * is live.
 */
public class PlayBean implements Serializable {

    private String id;
    private String m3u8;
    private boolean canplay;
    private boolean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
