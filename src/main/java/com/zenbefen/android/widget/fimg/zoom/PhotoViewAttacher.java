package com.zenbefen.android.widget.fimg.zoom;

import android.view.View;

/**
 * The listeners of a PhotoView.
 */
public class PhotoViewAttacher {

    /**
     * Set with PhotoView.setOnPhotoTapListener; with no listener, taps are dropped.
     */
    public interface OnPhotoTapListener {
        /**
         * A tap on the photo, at x and y as fractions (0..1) of the view's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
