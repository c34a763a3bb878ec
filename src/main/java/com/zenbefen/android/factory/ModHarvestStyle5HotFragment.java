/*
 * Loads the latest items into a SmartRecyclerViewLayout page by page: the layout calls onLoadMore,
 * which asks the contents api for 20 items starting at 0 on refresh, or after the items already
 * held otherwise. A full page turns loading more on and a shorter page turns it off. The fragment
 * registers on the event bus in onCreateView and unregisters in onDestroy. A RefreshData event for
 * its sign reloads from the top, and a subscription change or a sign-in rewrites each row's
 * subscribe flag from SubscribeActionUtil.subscribeMap without a request. listHeader is also used
 * by the mine page.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.Harvest5Constants;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * The harvest home's hot page: the sites' latest items, 20 a page, each with its site's subscribe
 * button, below an entry to the directory of all sites.
 */
public class ModHarvestStyle5HotFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setHeaderView(listHeader(mContext, sign, R.string.harvest5_directory, "0"));
        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Off until the first page shows whether more may follow.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        // Falls back to #f6f6f6 when attrs/listBackground is not configured.
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f6f6f6"));
        // The first load runs as a refresh.
        smartRecyclerViewLayout.startRefresh();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    /**
     * A row with the title and a "全部" link that opens the subscription list (isMy "1" for the
     * user's own).
     */
    static View listHeader(final Context context, final String sign, final int title, final String isMy) {
        // Inflated without a parent, so the root's layout_ attributes take effect only once the
        // list adds the view.
        View header = LayoutInflater.from(context).inflate(R.layout.harvest5_list_header, null);
        ((TextView) header.findViewById(R.id.harvest5_header_title)).setText(title);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("isMy", isMy);
                // The subscribe list gets the header's title resolved to text.
                bundle.putString("title", context.getString(title));
                Go2Util.startDetailActivity(context, sign, Harvest5Constants.ModHarvestStyle5SubscribeList, null, bundle);
            }
        });
        return header;
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // The offset is the count of items already held: after two full pages it is 40, so the
        // next request asks for items 40 to 59.
        params.put("offset", "" + (isRefresh ? 0 : adapter.getAdapterItemCount()));
        params.put("count", "20");
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "contents", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A response that is not a JSON array throws and ends in the failure state
                    // with the current items kept.
                    ArrayList<Harvest5ItemBean> newItems = Harvest5JsonUtil.getItemBeanList(new JSONArray(response));
                    if (isRefresh) {
                        // Cleared only after parsing succeeded, so a failed refresh leaves the old
                        // list on screen.
                        adapter.clearData();
                    }
                    adapter.appendData(newItems);
                    // Exactly 20 items allow another page, even if that page turns out empty; 19
                    // or fewer end paging.
                    smartRecyclerViewLayout.setPullLoadEnable(newItems.size() >= 20);
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    smartRecyclerViewLayout.showFailure();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                smartRecyclerViewLayout.showFailure();
                // The toast appears only when there is no connection; other errors show just the
                // failure state.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, Constants.RefreshData)) {
            smartRecyclerViewLayout.startRefresh();
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")
                || TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)) {
            // Each row shows its site's state from the shared subscriptions.
            ArrayList<Harvest5ItemBean> items = adapter.getItems();
            for (Harvest5ItemBean item : items) {
                if (item.getSubscribeBean() != null) {
                    // A site missing from the map, or mapped to null, counts as not subscribed.
                    Boolean subscribed = SubscribeActionUtil.subscribeMap.get(item.getSubscribeBean().getSite_id());
                    item.getSubscribeBean().setIs_subscribe(subscribed != null && subscribed ? "1" : "0");
                }
            }
            // Rows are updated in place with a payload, so the adapter can tell this refresh from
            // a full rebind.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
