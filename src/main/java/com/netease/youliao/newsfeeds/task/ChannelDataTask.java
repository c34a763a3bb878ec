/*
 * Reads the save or delete record of one channel from NewsCacheManager on a background thread and
 * hands it to a ResultListener on the main thread. The cacheType given to the constructor picks
 * which record is read. The result is cast to T without a check, so the listener's type has to
 * match what the cache manager returns.
 */
package com.netease.youliao.newsfeeds.task;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.youliao.newsfeeds.core.NewsCacheManager;
import com.netease.youliao.newsfeeds.core.NewsFeedsCore;
import com.netease.youliao.newsfeeds.listener.ResultListener;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;

public class ChannelDataTask<T> extends AsyncTask<Object, Void, T> {

    private NNFChannelInfo channelInfo;
    private final int cacheType;
    private final ResultListener<T> listener;

    public static final int TYPE_SAVE = 1;
    public static final int TYPE_DELETE = 2;

    public ChannelDataTask(NNFChannelInfo info, int cacheType, ResultListener<T> listener) {
        this.channelInfo = info;
        this.cacheType = cacheType;
        this.listener = listener;
    }

    @Override
    protected T doInBackground(Object... objects) {
        Context context = NewsFeedsCore.getInstance().getContext();
        T result = null;
        // Any cacheType other than TYPE_SAVE or TYPE_DELETE leaves result null, and the listener
        // receives null.
        switch (cacheType) {
            case TYPE_SAVE: {
                result = (T) NewsCacheManager.getInstance(context).getSaveRecord(channelInfo);
            }
            break;
            case TYPE_DELETE: {
                result = (T) NewsCacheManager.getInstance(context).getDeleteRecord(channelInfo);
            }
            break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(T t) {
        // Runs on the main thread after doInBackground. The listener is dereferenced here, so the
        // constructor needs a non-null one.
        listener.onResult(t);
    }
}
