/*
 * Stand-in for the news-feed SDK's behaviour tracker (not served by any registry): each tracked
 * action becomes an event record; the records tracked in one turn of the main thread go up
 * together in one EventUploadRequest.
 */
package com.netease.youliao.newsfeeds.report;

import android.os.Handler;
import android.os.Looper;

import com.netease.youliao.newsfeeds.api.EventUploadRequest;
import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.core.NewsFeedsCore;
import com.netease.youliao.newsfeeds.model.NNFEventRecord;
import com.netease.youliao.newsfeeds.model.NNFEventReturn;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.utils.NNFLogUtil;

import java.util.ArrayList;
import java.util.List;

public class NNFTracker {

    private static final NNFTracker instance = new NNFTracker();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NNFEventRecord> pending = new ArrayList<>();

    /** Null until the SDK has been built. */
    public static NNFTracker getInstance() {
        return NNewsFeedsSDK.getInstance() == null ? null : instance;
    }

    public void trackNewsExposure(NNFNewsInfo info) {
        track("exposure", info, 0, 0, null);
    }

    public void trackNewsClick(NNFNewsInfo info) {
        track("click", info, 0, 0, null);
    }

    public void trackNewsFeedback(NNFNewsInfo info, String[] reasons) {
        track("feedback", info, 0, 0, reasons);
    }

    /** duration: ms spent on the item; progress: how far it was read, 0 to 1. */
    public void trackNewsBrowse(NNFNewsInfo info, long duration, double progress) {
        track("browse", info, duration, progress, null);
    }

    private void track(String action, NNFNewsInfo info, long duration, double progress, String[] reasons) {
        NNFEventRecord record = new NNFEventRecord();
        record.action = action;
        record.infoId = info.infoId;
        record.recId = info.recId;
        record.channelTag = info.channelTag;
        record.infoType = info.infoType;
        record.producer = info.producer;
        record.time = System.currentTimeMillis();
        record.duration = duration;
        record.progress = progress;
        record.reasons = reasons;
        synchronized (pending) {
            pending.add(record);
            if (pending.size() == 1) {
                main.post(upload);
            }
        }
    }

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            NNFEventRecord[] records;
            synchronized (pending) {
                records = pending.toArray(new NNFEventRecord[0]);
                pending.clear();
            }
            new EventUploadRequest(records.length, NewsFeedsCore.getInstance().getAppKey(), records)
                    .execute(new NNFHttpRequestListener<NNFEventReturn>() {
                        @Override
                        public void onHttpSuccessResponse(NNFEventReturn result) {
                        }

                        @Override
                        public void onHttpErrorResponse(int responseCode, String errorMsg) {
                            NNFLogUtil.d("NNFTracker", "upload failed: " + errorMsg);
                        }
                    });
        }
    };
}
