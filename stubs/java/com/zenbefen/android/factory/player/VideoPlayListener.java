package com.zenbefen.android.factory.player;

/**
 * Stands in for the video player library's callbacks to the page that holds the player.
 */
public interface VideoPlayListener {

    void loadVideoUrl(String url);

    /**
     * The full-screen button was pressed in portrait.
     */
    void fullScreen();

    /**
     * The player's share button was pressed.
     */
    void share();

    void comment();

    /**
     * The full-screen button was pressed in landscape: leave full screen.
     */
    void back();

    void finish();
}
