/*
 * Sends CacheHandler a message whose what code picks the clear operation, and blocks a background
 * thread until the latch sent with it is counted down. The optional listener is then told on the
 * main thread.
 */
package com.netease.youliao.newsfeeds.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.netease.youliao.newsfeeds.core.CacheHandler;
import com.netease.youliao.newsfeeds.listener.NNFClearCacheListener;

import java.util.concurrent.CountDownLatch;

public class ClearCacheTask extends AsyncTask<Object, Void, Void> {

    private Context context;
    private int messageWhat;
    private NNFClearCacheListener listener;

    public ClearCacheTask(Context context, int messageWhat, NNFClearCacheListener listener) {
        this.context = context;
        this.messageWhat = messageWhat;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Object... objects) {
        return sendAndWait(objects);
    }


    protected void onPostExecute(Void result) {
        notifyFinish(result);
    }

    protected Void sendAndWait(Object... objects) {
        // 同步机制,等待完成
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Message msg = Message.obtain();
        // The latch travels in msg.obj, so whatever handles this message has to count it down.
        // await has no timeout, and this task never counts the latch down itself.
        msg.obj = countDownLatch;
        msg.what = messageWhat;
        CacheHandler.getInstance(context).sendMessage(msg);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void notifyFinish(Void result) {
        if (listener != null) {
            listener.onClearFinish();
        }
    }
}
