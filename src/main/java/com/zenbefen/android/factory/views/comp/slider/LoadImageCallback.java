package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the page of a slider at a position, 0 to count - 1.
 */
public interface LoadImageCallback {

    /**
     * Runs each time the pager creates the page, which can happen again after the page was
     * dropped.
     */
    void loadImage(int pos, SliderImageViewItem slideItem);
}
