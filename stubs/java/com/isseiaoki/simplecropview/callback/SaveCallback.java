package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/**
 * Stands in for SimpleCropView's save callback: told on the main thread whether the cropped
 * image was written.
 */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
