package com.zenbefen.android.factory.tuji.upload;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

/**
 * Upload events for one task; id is the count of files handled before this event.
 */
public interface UploadCallback {

    void onProgress(UploadTask bundle, int process);

    void onSucess(UploadTask bundle, int id);

    void onComplete(UploadTask bundle);

    void onError(UploadTask bundle, int id, String e);

}
