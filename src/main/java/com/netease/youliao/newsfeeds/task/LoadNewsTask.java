/*
 * Loads the cached banners, top items and news list of one channel on a background thread and
 * delivers them to the listener on the main thread. Banners and tops come from NewsCacheUtils by
 * channel tag. Channels of type 4 read their list straight from loadLocalNews. All other channels
 * first post a message to CacheHandler and wait on a latch, then call loadCachedNews, so that read
 * comes only after the handler side has released them.
 */
package com.netease.youliao.newsfeeds.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import com.netease.youliao.newsfeeds.core.CacheHandler;
import com.netease.youliao.newsfeeds.core.NewsCacheManager;
import com.netease.youliao.newsfeeds.core.SdkConstants;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.utils.NewsCacheUtils;

import java.util.concurrent.CountDownLatch;

public class LoadNewsTask extends AsyncTask<Object, Void, NNFNews> {

    private Context context;
    private NNFChannelInfo channelInfo;
    private NNFHttpRequestListener<NNFNews> listener;

    public LoadNewsTask(Context context, NNFChannelInfo channelInfo,
                        NNFHttpRequestListener<NNFNews> listener) {
        this.context = context;
        this.channelInfo = channelInfo;
        this.listener = listener;
    }



    @Override
    protected NNFNews doInBackground(Object... objects) {
        return loadNews(objects);
    }


    @Override
    protected void onPostExecute(NNFNews news) {
        deliverNews(news);
    }

    protected NNFNews loadNews(Object... objects) {
        String tag = channelInfo.channelTag;
        NNFNews news = new NNFNews();
        news.banners = NewsCacheUtils.load(context, SdkConstants.CACHE_TYPE_BANNER, tag);
        news.tops = NewsCacheUtils.load(context, SdkConstants.CACHE_TYPE_TOP, tag);
        if (4 == channelInfo.channelType) {
            news.infos = NewsCacheManager.getInstance(context).loadLocalNews(channelInfo);
        } else {
            // 等待缓存处理完成后再读取
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Message message = Message.obtain();
            // The handler gets the channel and the latch together in a Pair, with what code 4.
            // await has no timeout, so this thread waits until the latch is counted down on the
            // handler side.
            message.obj = new Pair<>(channelInfo, countDownLatch);
            message.what = 4;
            CacheHandler.getInstance(context).sendMessage(message);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            news.infos = NewsCacheManager.getInstance(context).loadCachedNews(channelInfo);
        }
        return news;
    }

    protected void deliverNews(NNFNews news) {
        // Cached data is delivered through onHttpSuccessResponse. The listener is dereferenced
        // here, so it must be non-null.
        listener.onHttpSuccessResponse(news);
    }

}
