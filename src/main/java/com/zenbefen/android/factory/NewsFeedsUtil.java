/*
 * Wraps the news feeds SDK for the app: it sets up the SDK once, in the main process only, and
 * turns the app's article ids into SDK news objects for reports, tracking events and detail loads.
 * Most entry points take a combined id of the form "recId|infoId". They split it into the two SDK
 * fields before calling the SDK's singleton or its tracker. loadNewsDetails flattens the SDK's
 * detail object into a JSON string and hands it to an INewsFeedsCallBack. init must run before any
 * other call, because the others use the SDK singleton that the builder sets up.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.NNFVideoCell;
import com.netease.youliao.newsfeeds.model.Result;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import java.util.List;

import org.json.JSONObject;

public class NewsFeedsUtil {

    /**
     * Sets up the SDK only when the current process's name equals the package name, which on
     * Android is the default main process; other processes, or a name that can't be found (null),
     * skip setup.
     */
    public static void init(Context mContext) {
        String processName = getProcessName(mContext, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.equals(mContext.getPackageName())) {
            NNewsFeedsSDK.Builder builder = new NNewsFeedsSDK.Builder();
            // App key and secret come from the multi-value config with "" as the fallback; the
            // cache holds up to 60 items for 1000*60*60*24 = 86,400,000 ms, one day.
            builder.setAppKey(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appKey", ""))//设置AppKey
                    .setAppSecret(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appSecret", ""))//设置AppSecret
                    .setContext(BaseApplication.getInstance())
                    .setCacheEnabled(true)
                    .setMaxCacheNum(60)
                    .setMaxCacheTime(1000L * 60 * 60 * 24)
                    .setLogLevel(3)
                    .build();
        }
    }

    /**
     * 获取指定pid对应的进程名，用于保证只在主进程中初始化
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void checkNewsFeed(Context mContext) {
    }

    /**
     * Splits the combined id so that "r1|n9" gives recId "r1" and infoId "n9"; the split pattern
     * is escaped because a bare "|" is regex alternation.
     */
    public static void reportNews(String infoId, String reason,
                                  String other) {
        NNFNewsInfo newsInfo = new NNFNewsInfo();
        String[] infoIds = infoId.split("\\|");
        // An id without "|" yields one element, so recId and infoId stay unset; any parts after
        // the second are ignored.
        if (infoIds != null && infoIds.length > 1) {
            newsInfo.recId = infoIds[0];
            newsInfo.infoId = infoIds[1];
        }

        newsInfo.producer = "recommendation";
        NNewsFeedsSDK.getInstance().reportNews(newsInfo, reason, other, new NNFHttpRequestListener<Result>() {
            @Override
            public void onHttpSuccessResponse(Result result) {

            }

            @Override
            public void onHttpErrorResponse(int responseCode, String errorMsg) {

            }
        });
    }

    /**
     * Builds the news object from the combined id and sends feedback with the given reasons,
     * tagged with the channel, style and the "recommendation" producer.
     */
    public static void trackNewsFeedback(String infoId, String channelTag, String style, String[] reason) {


        NNFNewsInfo newsInfo = new NNFNewsInfo();
        String[] infos = infoId.split("\\|");
        if (infos != null && infos.length > 1) {
            newsInfo.recId = infos[0];
            newsInfo.infoId = infos[1];
        }

        newsInfo.channelTag = channelTag;
        newsInfo.producer = "recommendation";
        newsInfo.infoType = style;
        NNFTracker.getInstance().trackNewsFeedback(newsInfo, reason);

    }


    /**
     * Same id splitting as reportNews; sets only channel tag and style before the exposure event,
     * with no producer.
     */
    public static void trackNewsExposure(String infoId, String channelTag, String style) {


        NNFNewsInfo newsInfo = new NNFNewsInfo();
        String[] infos = infoId.split("\\|");
        if (infos != null && infos.length > 1) {
            newsInfo.recId = infos[0];
            newsInfo.infoId = infos[1];
        }

        newsInfo.channelTag = channelTag;
        newsInfo.infoType = style;
        NNFTracker.getInstance().trackNewsExposure(newsInfo);
    }

    /**
     * Mirrors trackNewsExposure but records a click.
     */
    public static void trackNewsClick(String infoId, String channelTag, String style) {


        NNFNewsInfo newsInfo = new NNFNewsInfo();
        String[] infos = infoId.split("\\|");
        if (infos != null && infos.length > 1) {
            newsInfo.recId = infos[0];
            newsInfo.infoId = infos[1];
        }

        newsInfo.channelTag = channelTag;
        newsInfo.infoType = style;
        NNFTracker.getInstance().trackNewsClick(newsInfo);
    }


    /**
     * Takes recId and infoId as separate arguments, so no splitting happens; duration and distance
     * are passed to the tracker as given.
     */
    public static void trackNewsBrowse(String recId, String id, String channelTag, String style, long duration, double distance) {
        NNFNewsInfo newsInfo = new NNFNewsInfo();
        newsInfo.recId = recId;
        newsInfo.infoId = id;
        newsInfo.channelTag = channelTag;
        newsInfo.infoType = style;
        NNFTracker.getInstance().trackNewsBrowse(newsInfo, duration, distance);
    }


    /**
     * Splits "recId|infoId" and forwards to the four-argument overload; an id without "|" makes no
     * request, so the callback is never called.
     */
    public static void loadNewsDetails(String id, String channelTag, final INewsFeedsCallBack callBack) {
        String[] infos = id.split("\\|");
        if (infos != null && infos.length > 1) {
            loadNewsDetails(infos[0], infos[1], channelTag, callBack);
        }
    }

    /**
     * Records an exposure for the article first, then requests its details; newsInfo is final so
     * the listener can read its recId, which the JSON takes from the request rather than the
     * response.
     */
    public static void loadNewsDetails(String recId, String id, String channelTag, final INewsFeedsCallBack callBack) {
        final NNFNewsInfo newsInfo = new NNFNewsInfo();
        newsInfo.recId = recId;
        newsInfo.infoId = id;
        newsInfo.channelTag = channelTag;
        newsInfo.producer = "recommendation";
        NNFTracker.getInstance().trackNewsExposure(newsInfo);
        NNewsFeedsSDK.getInstance().loadNewsDetails(newsInfo, new NNFHttpRequestListener<NNFNewsDetails>() {
            @Override
            public void onHttpSuccessResponse(NNFNewsDetails result) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", result.title);
                    jsonObject.put("source", result.source);
                    jsonObject.put("content", result.content);
                    // The SDK field names are mapped to the app's keys; infoId is written under
                    // "id", "content_id" and "infoId" alike.
                    jsonObject.put("publishTime", result.originalPublishTime);
                    jsonObject.put("brief", result.summary);
                    jsonObject.put("id", result.infoId);
                    jsonObject.put("content_id", result.infoId);
                    jsonObject.put("content_url", result.sourceLink);
                    jsonObject.put("bundle_id", "youliao");
                    jsonObject.put("module_id", "youliao");
                    jsonObject.put("infoType", result.infoType);
                    jsonObject.put("infoId", result.infoId);
                    jsonObject.put("iswangyi", "1");
                    jsonObject.put("recId", newsInfo.recId);
                    jsonObject.put("category", result.category);

                    // Only the first video is used: its HD mp4 URL when non-empty, otherwise the
                    // SD one, and its cover becomes "indexpic".
                    if (result.videos != null && result.videos.length > 0) {
                        NNFVideoCell nnfVideoCell = result.videos[0];
                        jsonObject.put("video", Util.isEmpty(nnfVideoCell.mp4HdUrl) ? nnfVideoCell.mp4SdUrl : nnfVideoCell.mp4HdUrl);
                        jsonObject.put("indexpic", nnfVideoCell.cover);
                    }
                    if (result.imgs != null && result.imgs.length > 0) {
                        jsonObject.put("youliao_tuji", JsonUtil.getJsonString(result.imgs));
                    }
                    if (callBack != null) {
                        callBack.onResponseSuccess(jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onHttpErrorResponse(int responseCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onResponseError(errorMsg);
                }
            }

        });
    }
}
