/*
 * Stand-in for the news-feed SDK's cache thread (not served by any registry). The stand-in keeps
 * no news cache, so each message only releases the task waiting on its latch.
 */
package com.netease.youliao.newsfeeds.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;

public class CacheHandler extends Handler {

    private static CacheHandler instance;

    private CacheHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized CacheHandler getInstance(Context context) {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("nnf-cache");
            thread.start();
            instance = new CacheHandler(thread);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Object latch = msg.obj instanceof Pair ? ((Pair) msg.obj).second : msg.obj;
        if (latch instanceof CountDownLatch) {
            ((CountDownLatch) latch).countDown();
        }
    }
}
