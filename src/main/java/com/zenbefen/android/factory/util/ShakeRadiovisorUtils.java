/*
 * Loads a picture sized width by height into an ImageView through ImageLoaderUtil, which takes the
 * placeholder before the size.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class ShakeRadiovisorUtils {

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        ImageLoaderUtil.loadingImg(context, url, imageView, placeholder, width, height);
    }
}
