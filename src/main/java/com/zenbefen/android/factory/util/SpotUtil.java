package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Pictures, the prize link and the statistics of the spot module.
 */
public class SpotUtil {

    /**
     * Loads the picture at w x h; no picture or no URL leaves the placeholder (0: the default one).
     */
    public static void loadImage(Context context, ImageData image, ImageView imageView, int w, int h, int placeholder) {
        // 0 means the caller chose no placeholder.
        if (placeholder == 0) {
            placeholder = ImageLoaderUtil.loading_400;
        }
        // A null image passes "", which loadingImg takes as no URL, so only the placeholder shows.
        ImageLoaderUtil.loadingImg(context, image == null ? "" : image.getUrl(), imageView, placeholder, w, h);
    }

    /**
     * The prize request for an activity's link, which already carries a query.
     */
    public static String getUrl(Context context, String link) {
        return ConfigureUtils.getUrl(link);
    }

    public static CloudStatisticsShareBean getCloudBean(SpotBean bean) {
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setTitle(bean.getTitle());
        // count reports this module name with every action on the bean.
        cloudBean.setModule("tuwenol");
        return cloudBean;
    }

    /**
     * Counts the watching of a topic's video once a minute, until the returned executor is released.
     */
    public static ScheduledExecutorService onSpotLiveStatistic(final Context context, final CloudStatisticsShareBean bean) {
        // The caller owns the returned executor and must shut it down when the video stops, or the
        // count goes on. The period is 60000 ms, one minute.
        return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                count(context, bean, "live");
            }
        }, 60000);
    }

    public static void onSpotDetailPageFinish(Context context, CloudStatisticsShareBean bean) {
        count(context, bean, "view");
    }

    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        // The position goes into the action text: position 95000 gives "disconnect:95000".
        count(context, bean, "disconnect:" + position);
    }

    private static void count(Context context, CloudStatisticsShareBean bean, String action) {
        // A null bean counts nothing.
        if (bean != null) {
            ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "", bean.getId(), bean.getModule(), action);
        }
    }
}
