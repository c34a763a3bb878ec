package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The statistics of the mixed media live pages.
 */
public class ModMixMediaUtil {

    /**
     * What the statistics and the share count a channel by.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaChannelBean bean) {
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setTitle(bean.getName());
        // "live" is the module the statistics group this channel under.
        cloudBean.setModule("live");
        return cloudBean;
    }

    /**
     * Counts the watching of a channel once a minute, until the returned executor is released.
     */
    public static ScheduledExecutorService onLiveStatisticsAction(final Context context, final CloudStatisticsShareBean bean) {
        // The period is 60000 ms. Counting goes on until the caller shuts the executor down.
        return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A null bean makes each tick count nothing.
                count(context, bean, "live");
            }
        }, 60000);
    }

    /**
     * Counts the leaving of a channel at position (ms); no bean (no channel data yet) counts nothing.
     */
    public static void sendStatisticsLiveDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        // Example: position 90000 sends "disconnect:90000".
        count(context, bean, "disconnect:" + position);
    }

    private static void count(Context context, CloudStatisticsShareBean bean, String action) {
        if (bean != null) {
            ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "", bean.getId(), bean.getModule(), action);
        }
    }
}
