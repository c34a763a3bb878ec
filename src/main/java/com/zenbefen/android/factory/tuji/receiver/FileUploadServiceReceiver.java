/*
 * Turns upload broadcasts into calls on four abstract hooks. onReceive accepts only intents
 * carrying the upload service's action, reads the status, task, progress, index and error extras,
 * and picks the hook by status. A subclass implements the hooks and calls register with a context
 * before events can arrive, then unregister with the same context afterwards.
 */
package com.zenbefen.android.factory.tuji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.util.FileUploadService;

public abstract class FileUploadServiceReceiver extends BroadcastReceiver {


    public FileUploadServiceReceiver() {

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && FileUploadService.getActionBroadcast().equals(intent.getAction())) {
            // A missing status reads as 0, and a status that matches no case is dropped without
            // any hook being called.
            int status = intent.getIntExtra("status", 0);
            String error = intent.getStringExtra("error");
            // The task is null when the data extra is absent, and it is passed to the hook
            // unchecked.
            UploadTask task = (UploadTask) intent.getSerializableExtra("data");
            int progress = intent.getIntExtra("progress", 0);
            int index = intent.getIntExtra("index", 0);
            // 1 进度, 2 失败, 3 成功, 4 完成
            switch (status) {
                case FileUploadService.STATUS_SUCCESS:
                    onSuccess(task, index);
                    break;
                case FileUploadService.STATUS_ERROR:
                    onError(task, error);
                    break;
                case FileUploadService.STATUS_IN_PROGRESS:
                    onProgress(task, progress);
                    break;
                case FileUploadService.STATUS_COMPLETED:
                    onCompleted(task);
                    break;
            }
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FileUploadService.getActionBroadcast());
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered
        // with the context.
        context.unregisterReceiver(this);
    }

    public abstract void onProgress(UploadTask task, int progress);

    public abstract void onSuccess(UploadTask task, int index);

    public abstract void onError(UploadTask task, String error);

    public abstract void onCompleted(UploadTask task);

}
