/*
 * Shows a pull-to-refresh list of subscription entries. The list is either the user's own
 * subscriptions or the full index, optionally narrowed by a sort id, as chosen by the launch
 * bundle in onCreate. The refresh layout calls back into onLoadMore, which builds the paged
 * request URL, fetches it, and then appends to or replaces the adapter's items. The activity is
 * registered on the event bus from onCreate until onDestroy. While registered, subscribe-state
 * events and login or permission events rewrite the is_subscribe flag of items already held by the
 * adapter, without a new request.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5SubscribeListActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    /**
     * Category filter read from the "id" extra. Empty means no filter, and it is ignored when isMy
     * is set.
     */
    private String sort_id;
    /**
     * Chooses the har_mySubscribe endpoint over subscribe_index, and is also handed to the adapter
     * when it is built.
     */
    private boolean isMy;
    private ModHarvestStyle5SubscribeListAdapter adapter;
    /**
     * Last value of Variable.Mix12SubscribeRefreshTime that refreshAllData applied, so the same
     * global mark is not applied twice. It starts at 0.
     */
    private long lastLoadTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be read before initSmartRecyclerViewLayout, because the adapter is
        // constructed there with isMy.
        sort_id = bundle.getString("id", "");
        isMy = ConvertUtils.toBoolean(bundle.getString("isMy", ""));
        initSmartRecyclerViewLayout();
        setContentView(smartRecyclerViewLayout);
        // Lets onEventMainThread receive bus events; onDestroy undoes it.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("title", ""));
    }

    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        adapter = new ModHarvestStyle5SubscribeListAdapter(mContext, sign, isMy);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a full page arrives, and the success handler decides it after
        // each load.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // Paging goes by item offset. A refresh asks from 0, and a load-more asks from the number
        // already shown, so 40 shown items give offset=40 and count=20.
        int offset = (isRefresh ? 0 : adapter.getAdapterItemCount());
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        // This page size must match the >= 20 check below, which decides whether another page may
        // exist.
        params.put("count", "20");
        String url;
        if (isMy) {
            url = ConfigureUtils.getUrl(api_data, "har_mySubscribe", params);
        } else {
            if (!Util.isEmpty(sort_id)) {
                params.put("sort_id", sort_id);
            }
            url = ConfigureUtils.getUrl(api_data, "subscribe_index", params);
        }


        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Any parse or adapter exception is caught below and only logged, leaving the
                    // list unchanged.
                    ArrayList<SubscribeBean> newItems = Harvest5JsonUtil.getSubscribeList(response, "");

                    // A refresh clears old items only when the response arrives, so the previous
                    // list stays visible during the request.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (newItems != null && newItems.size() > 0) {
                        adapter.appendData(newItems);
                    } else {
                        // An empty refresh shows an empty list and returns before the load-more
                        // toggle, so load-more keeps its previous state.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(true);
                            return;
                        }

                        // An empty load-more page keeps the existing items and only shows the
                        // no-more-data toast.
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    // A page of 20 items re-enables load-more, while a short page, such as 7
                    // items, turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(newItems != null && newItems.size() >= 20);
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view replaces the list only when it is empty. Otherwise the shown
                // items stay and only the refresh indicator stops.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }

                smartRecyclerViewLayout.stopRefresh();

                // The connection toast appears only when the device reports no network; other
                // errors show no message.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }

            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The event bundle holds the site id under "id" and the new state under "isSubsbried".
        // Every item with that site id is flagged "1" or "0" in place, then all rows are rebound
        // with the "notifyChange" payload.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {

            try {
                Bundle bundle = (Bundle) event.object;
                String subscribeId = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                        if (TextUtils.equals(subscribeId, subscribeBean.getSite_id())) {
                            subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                        }
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If the event object is not a Bundle or reading it throws, the list falls back to
                // a full reload from offset 0.
                onLoadMore(smartRecyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
        }
    }

    private void refreshAllData() {
        // Variable.Mix12SubscribeRefreshTime acts as a global stamp, and the re-sync is skipped
        // while it equals the last applied value.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) return;
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The stamp is recorded only when the adapter's item list exists, so an earlier
                // call without items does not block a later one.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int l = adapter.getItems().size();
                for (int i = 0; i < l; i++) {
                    SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                        // Items with an empty site id are left as they are. A site id that is
                        // missing from subscribeMap, or maps to false, is marked "0".
                        Boolean isSubs = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe(isSubs != null && isSubs ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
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
