package com.zenbefen.android.factory.player;

/**
 * Stands in for the video player library's completion callback: the current item played to its end.
 */
public interface OnCompletionListener {

    void onComplement();
}
