/*
 * Shows broadcast items in a two-column grid, first from a cached response and then from the
 * network. onLoadMore, run once from getContentView and registered as the layout's data-load
 * listener, reads the cache only while the adapter is empty and then schedules the network
 * request, waiting 1500 ms after a cache hit and 100 ms otherwise. Both sources go through
 * refreshParseResponse, which parses on a pool thread and applies the result on the main thread.
 * There the adapter is cleared and refilled, and a network response is also stored in the cache
 * under its url.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.MixMediaStyle11ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MixMediaStyle11JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ModMixMediaStyle11Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    /**
     * Built in code and returned as the fragment's whole view.
     */
    private SmartRecyclerViewLayout recyclerViewLayout;
    private MixMediaStyle11ListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Must run before onLoadMore, which reads adapter.
        initView();
        // The first load starts as soon as the view is built; onLoadMore ignores both arguments.
        onLoadMore(recyclerViewLayout, true);
        return recyclerViewLayout;
    }

    //初始化控件
    private void initView() {
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setDragRate(0.5f);
        recyclerViewLayout.setEnableOverScrollDrag(false);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerViewLayout.setLayoutManager(manager);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        adapter = new MixMediaStyle11ListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Pull-to-refresh is on and load-more is off, so each load replaces one full list.
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(false);

        // 适配带导航模版
        Bundle bundle = getArguments();
        int menuHeight = 0;
        if (bundle != null) {
            // The menu height is read in dp and turned into bottom padding, for example 50 gives
            // dp2px(50) pixels; with no arguments the padding is 0.
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT, 0);
        }
        recyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "broadcast");
        int delayTime = 100;
        // The cache is read only for an empty list, so refreshing a filled list goes to the
        // network after 100 ms.
        if (adapter.getAdapterItemCount() == 0) {
            // Cache parsing is itself asynchronous, so the adapter may still be empty when this
            // returns.
            delayTime = loadDataFromDB(url);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url);
            }
        }, delayTime);
    }

    private int loadDataFromDB(String url) {
        int delayTime;
        // Cached rows are keyed by the request url.
        DBListBean tagDb = Util.find(fdb, DBListBean.class, url);
        if (tagDb != null && !TextUtils.isEmpty(tagDb.getData())) {
            refreshParseResponse(url, tagDb.getData(), true);
            // After a cache hit, the network request starts no sooner than 1.5 s later, so the
            // cached list stays shown at least that long.
            delayTime = 1500;
        } else {
            delayTime = 100;
        }
        return delayTime;
    }

    private void loadDataFromNet(final String url) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                refreshParseResponse(url, response, false);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String ex) {
                // The failure view appears only when nothing is listed; otherwise the current list
                // stays and only the refresh indicator stops.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();

                // This toast appears only when Util.isConnected() is false.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });

    }

    public void refreshParseResponse(final String url, final String response, final boolean isDB) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // Untyped because it holds top items first and then video items, in that order.
                final ArrayList data = new ArrayList();
                ArrayList<MixMedia11Bean> topData = MixMediaStyle11JsonUtil.parseDataTop(response);
                ArrayList<MixMedia11Bean> videoData = MixMediaStyle11JsonUtil.parseDataVideo(response);
                // count is the number of top items plus one if any video items exist; for example
                // 3 top and 8 video items give count 4 and 11 entries in data.
                int count = 0;
                if (topData != null && topData.size() > 0) {
                    count = topData.size();
                    data.addAll(topData);
                }

                if (videoData != null && videoData.size() > 0) {
                    count = count + 1;
                    data.addAll(videoData);
                }
                final int finalCount = count;
                // The main thread's handler, unlike getActivity(), is there even when the fragment
                // is detached before parsing ends.
                Util.getHandler(mContext).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDB) {
                            // Only network responses are saved, as the raw string, so a later load
                            // with an empty list parses it again.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        // Clearing first makes each load replace the list instead of adding to it.
                        adapter.clearData();

                        if (data != null && data.size() > 0) {
                            adapter.setSpanLineOneCount(finalCount);
                            adapter.appendData(data);
                        } else if (!isDB) {
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        // Passes true for a network result and false for a cached one.
                        recyclerViewLayout.showData(!isDB);
                    }
                });
            }
        });
    }

}
