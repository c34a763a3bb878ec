package com.zenbefen.android.factory.player;

/**
 * Stands in for the video player library's play state callback: the user played or paused the item.
 */
public interface OnPlayStateListener {

    void onPlayStateChange(boolean playing);
}
