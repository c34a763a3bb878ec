package com.zenbefen.android.factory.tuji.upload;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

/**
 * Upload events for one task; index is the count of files handled before this event.
 */
public interface UploadCallback {

    void onProgress(UploadTask task, int progress);

    void onSucess(UploadTask task, int index);

    void onComplete(UploadTask task);

    void onError(UploadTask task, int index, String error);

}
