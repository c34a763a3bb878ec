/*
 * Shows the user's subscriptions in a SmartRecyclerViewLayout. Every load, refresh or not, asks
 * har_mySubscribe for offset 0 and count 20 and replaces the adapter's rows with the parsed list.
 * Paging stays off, so at most that one page shows. It uses the hot page's header builder with
 * isMy "1", registers on the event bus in onCreateView and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The harvest home's mine page: the first 20 sites the signed-in user has subscribed to, below an
 * entry to the full list; empty with nobody signed in.
 */
public class ModHarvestStyle5MineFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setHeaderView(ModHarvestStyle5HotFragment.listHeader(mContext, sign, R.string.harvest5_mine, "1"));
        adapter = new ModHarvestStyle5SubscribeListAdapter(mContext, sign, true);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Never turned on in this class, so only the first page is ever requested.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // isRefresh is not read: a refresh and a load more both fetch the same first page.
        Map<String, String> params = new HashMap<>();
        params.put("offset", "0");
        params.put("count", "20");
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "har_mySubscribe", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Cleared before appending, so whatever the parse gives replaces the rows instead
                // of doubling them.
                adapter.clearData();
                adapter.appendData(Harvest5JsonUtil.getSubscribeList(response, ""));
                smartRecyclerViewLayout.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the rows of the last successful load stay.
                smartRecyclerViewLayout.showFailure();
            }
        });
    }

    /**
     * Loads again when the selected tab is tapped, after a subscribe anywhere and after sign-in.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, Constants.RefreshData)
                || EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")
                || TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)) {
            // Each of these events makes a new request, whereas the hot page only updates its rows
            // locally.
            smartRecyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
