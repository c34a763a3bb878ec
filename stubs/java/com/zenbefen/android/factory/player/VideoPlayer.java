package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Stands in for the video player library's factory. Every style gets the same plain player view
 * (VideoPlayerBase), which shows the item and its play state and decodes nothing.
 */
public class VideoPlayer {

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerBase(context);
    }

    /**
     * The style picks the look of the real player; the stand-in has one look.
     */
    public static VideoPlayerBase createVideoPlayer(Context context, int style) {
        return new VideoPlayerBase(context);
    }
}
