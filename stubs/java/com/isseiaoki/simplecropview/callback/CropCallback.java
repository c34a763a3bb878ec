package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Stands in for SimpleCropView's crop callback: given the cropped bitmap on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
