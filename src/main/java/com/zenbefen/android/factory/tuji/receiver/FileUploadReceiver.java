/*
 * Concrete receiver whose four upload hooks all do nothing, so registering it takes in upload
 * broadcasts without reacting; a hook must be overridden to act on that event.
 */
package com.zenbefen.android.factory.tuji.receiver;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

public class FileUploadReceiver extends FileUploadServiceReceiver {
    @Override
    public void onProgress(UploadTask task, int progress) {

    }

    @Override
    public void onSuccess(UploadTask task, int index) {

    }

    @Override
    public void onError(UploadTask task, String error) {
    }

    @Override
    public void onCompleted(UploadTask task) {

    }
}
