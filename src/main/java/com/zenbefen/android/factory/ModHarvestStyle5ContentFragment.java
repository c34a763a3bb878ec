/*
 * Shows one column's list of harvest items, loaded 20 at a time from the "contents" API for the
 * column_id and site_id passed in the arguments, inside a SmartRecyclerViewLayout. On a refresh, a
 * cached copy stored under the same request URL is shown first, and the network answer then
 * replaces it and is saved back. When the site is not subscribed, a placeholder item with cssid
 * "100" is kept as the last row and paging is switched off. Bus events toggle pull-to-refresh, and
 * subscription or login changes add or remove that placeholder. The fragment registers on the
 * event bus in onCreateView and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5ContentAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModHarvestStyle5ContentFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private String site_id;
    private String column_id;
    private ModHarvestStyle5ContentAdapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private boolean is_subscribe;
    private int columnPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initSmartRecyclerViewLayout();
        // Registration is matched by the unregister in onDestroy.
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    /**
     * 初始化smartRecyclerViewLayout
     */
    private void initSmartRecyclerViewLayout() {
        // Without arguments the ids stay null, and getContentData then sends neither id.
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id", "");
            site_id = getArguments().getString("site_id", "");
            is_subscribe = getArguments().getBoolean("is_subscribe", false);
            columnPosition = getArguments().getInt("columnPosition");
        }
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The adapter shares module_data and sign with the host, and its item list is edited
        // directly by insertSubscribe and removeSubscribe.
        adapter = new ModHarvestStyle5ContentAdapter(mContext, module_data, sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Paging stays off until a server answer decides whether more pages exist.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        // The list background comes from module_data at attrs/listBackground and falls back to
        // #f6f6f6.
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f6f6f6"));
        // The refresh starts only after the listener and adapter are attached, so its result has
        // somewhere to go.
        smartRecyclerViewLayout.startRefresh();
    }

    /**
     * 加载栏目页列表数据
     */
    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // Every load, whether a refresh or a next page, goes through here with the flag from the
        // layout.
        getContentData(isRefresh);
    }


    /**
     * 获取栏目列表数据
     */
    private void getContentData(boolean isRefresh) {
        // A refresh always asks from offset 0, while a next page starts at the current adapter
        // count: with 40 rows shown, the request is offset=40&count=20.
        int offset;
        if (isRefresh) {
            offset = 0;
        } else {
            offset = adapter.getAdapterItemCount();
        }
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        if (!Util.isEmpty(site_id)) {
            params.put("site_id", site_id);
        }
        params.put("offset", "" + offset);
        params.put("count", "20");
        // The built URL also serves as the cache key, so every distinct offset or id gives its own
        // cache entry.
        final String url = ConfigureUtils.getUrl(api_data, "contents", params);
        if (isRefresh) {
            try {
                // Only refreshes read the cache. A cached empty list leaves the current rows in
                // place but still ends the loading state.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    ArrayList<Harvest5ItemBean> newItems = Harvest5JsonUtil.getItemBeanList(new JSONArray(dbListBean.getData()));
                    if (newItems != null && newItems.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(newItems);
                    }
                    smartRecyclerViewLayout.showData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The network request runs even when cached data was shown. Its answer overwrites the
        // cached rows.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<Harvest5ItemBean> newItems = Harvest5JsonUtil.getItemBeanList(new JSONArray(response));
                    if (isRefresh) {
                        // Only first-page answers are cached, under the same URL used for the
                        // lookup.
                        Util.save(fdb, DBListBean.class, response, url);
                        adapter.clearData();
                    }
                    if (newItems != null && newItems.size() > 0) {
                        adapter.appendData(newItems);
                    } else {
                        if (isRefresh) {
                            // An empty refresh answer leaves the list empty.
                            adapter.clearData();
                        }
                    }
                    if (is_subscribe) {//订阅的栏目列表
                        // Fewer than 20 items is taken to mean the last page, so paging is
                        // switched off.
                        smartRecyclerViewLayout.setPullLoadEnable(newItems.size() >= 20);
                    } else {
                        // For an unsubscribed site, the placeholder goes after the loaded rows,
                        // and insertSubscribe also turns paging off.
                        insertSubscribe();
                    }
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An answer that is no list (e.g. an error answer) also ends the loading.
                    smartRecyclerViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request ends both the loading and refresh states, and the toast appears
                // only when the device is offline.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * 接收EventBus
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "scroll_to_top_sign", "scroll_to_top_action")) {
            // The event object must be a Boolean. Enabling pull-to-refresh is delayed by 300 ms,
            // while disabling it happens at once.
            boolean enable = (boolean) eventBean.object;
            if (enable) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(enable);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(enable);
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String id = bundle.getString("id", "");
                int position = bundle.getInt("columnPosition");
                // The event only applies when its id matches this fragment's site_id.
                if (TextUtils.equals(id, site_id)) {
                    is_subscribe = bundle.getBoolean("isSubsbried", false);
                    boolean isSubscribeFooterRefresh = bundle.getBoolean("subscribeIsfooterRefresh", false);
                    if (is_subscribe) {
                        removeSubscribe();
                        // After subscribing, only the fragment whose columnPosition equals the
                        // event's position loads a next page, 50 ms later, through the same path
                        // as the layout's paging.
                        if (isSubscribeFooterRefresh) {
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (columnPosition == position) {
                                        onLoadMore(smartRecyclerViewLayout, false);
                                    }
                                }
                            }, 50);
                        }
                    } else {
                        insertSubscribe();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            try {
                // A site with no entry in the shared subscribe map counts as unsubscribed.
                Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(site_id);
                is_subscribe = isSubscribe != null && isSubscribe;
                if (is_subscribe) {
                    removeSubscribe();
                } else {
                    insertSubscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 最后一条是否是显示订阅的
     */
    private boolean showSubscribe() {
        // Returns true only when the list is non-empty and its last item has cssid "100". This is
        // the marker insertSubscribe adds.
        ArrayList<Harvest5ItemBean> itemBeans = adapter.getItems();
        if (itemBeans != null && itemBeans.size() > 0) {
            Harvest5ItemBean itemBean = itemBeans.get(itemBeans.size() - 1);
            if (TextUtils.equals(itemBean.getCssid(), "100")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 插入订阅列表数据
     */
    private void insertSubscribe() {
        try {
            // The check keeps the placeholder from being added twice.
            if (!showSubscribe()) {
                Harvest5ItemBean itemBean = new Harvest5ItemBean();
                itemBean.setCssid("100");
                // The item is added straight to the adapter's own list, so the adapter is told of
                // the insertion by hand.
                adapter.getItems().add(itemBean);
                adapter.notifyItemInserted(adapter.getAdapterItemCount());
                smartRecyclerViewLayout.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除订阅列表数据
     */
    private void removeSubscribe() {
        try {
            // Only a placeholder in the last position is removed, and paging is turned back on
            // once it is gone.
            if (showSubscribe()) {
                ArrayList<Harvest5ItemBean> itemBeans = adapter.getItems();
                adapter.notifyItemRemoved(itemBeans.size() - 1);
                itemBeans.remove(itemBeans.size() - 1);
                smartRecyclerViewLayout.setPullLoadEnable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
