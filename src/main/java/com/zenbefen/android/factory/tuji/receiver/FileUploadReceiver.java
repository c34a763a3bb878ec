package com.zenbefen.android.factory.tuji.receiver;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

/**
 * No-op receiver; subclass it or override the callbacks to react to upload broadcasts.
 */
public class FileUploadReceiver extends FileUploadServiceReceiver {
    @Override
    public void onProgress(UploadTask bundle, int process) {

    }

    @Override
    public void onSuccess(UploadTask bundle, int id) {

    }

    @Override
    public void onError(UploadTask bundle, String error) {
    }

    @Override
    public void onCompleted(UploadTask bundle) {

    }
}
