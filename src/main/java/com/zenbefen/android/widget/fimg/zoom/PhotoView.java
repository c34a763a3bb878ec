/*
 * Turns single taps on an image view into photo-tap callbacks, with the tap position given as a
 * fraction of the view's size. A gesture detector sees each touch first; ImageView handles only
 * the events the detector does not take.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that reports a single tap on the photo to its OnPhotoTapListener.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event keeps the rest of the gesture coming to the detector,
                // which onSingleTapUp needs.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (photoTapListener != null) {
                    // Dividing by at least 1 avoids a division by zero before layout; a tap at x
                    // 150 in a view 300 px wide gives 0.5.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(getWidth(), 1),
                            e.getY() / Math.max(getHeight(), 1));
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs only when the detector leaves the event unconsumed.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
