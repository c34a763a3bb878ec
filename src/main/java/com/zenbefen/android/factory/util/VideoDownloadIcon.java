package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The video's download button. Downloading is not part of this app, so the pages keep it hidden.
 */
public class VideoDownloadIcon extends ImageView {

    /**
     * This is the layout inflater's constructor. There is no constructor taking only a context.
     */
    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
