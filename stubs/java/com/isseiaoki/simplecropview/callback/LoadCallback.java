package com.isseiaoki.simplecropview.callback;

/**
 * Stands in for SimpleCropView's load callback: told whether the image could be decoded.
 */
public interface LoadCallback {
    void onSuccess();

    void onError();
}
