/*
 * Lists "tuji" items page by page from the module's configured "list" API, with an offline cache
 * used when refreshing. A refresh is triggered in four ways: when the fragment becomes visible,
 * when the filter dialog completes, when a "TUJI_LIST_REFRESH" event arrives, and when the user
 * pulls to refresh. The fragment registers with the event bus in onCreate and unregisters in
 * onDestroy. Every load goes through onLoadMore, which builds the page URL and, when offline,
 * first fills the adapter from the response cached under that exact URL. It then always sends the
 * network request, whose success handler caches non-empty responses and replaces or appends items.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.TujiEditAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.fragment.BaseFindModuleFragment;
import com.zenbefen.android.factory.tuji.view.SelectionDialogView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TujiEditJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ModTujiEditStyle1Fragment extends BaseFindModuleFragment implements SelectionDialogView.OnDialogClickListener {


    private TujiEditAdapter mTujiEditAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mTujiEditAdapter = new TujiEditAdapter(mContext, sign);
        // The adapter starts from an empty list, so getAdapterItemCount is 0 until the first
        // response arrives.
        mTujiEditAdapter.appendData(new ArrayList<TujiEditBean>());
        recyclerViewLayout.setAdapter(mTujiEditAdapter);
        // Visibility hints given before the view existed were ignored because recyclerViewLayout
        // was null. Re-applying the current hint here starts the first refresh if the fragment is
        // already visible.
        setUserVisibleHint(getUserVisibleHint());

        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_title));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The create menu entry opens the "TujiEditCreate" detail screen; any other menu id is
        // left to the base fragment.
        if (CREATE_PARAMS == mid) {
            Go2Util.startDetailActivity(mContext, sign, "TujiEditCreate", null, null);
        } else {
            super.onMenuClick(mid, v);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && recyclerViewLayout != null) {
            // The full-screen loader is shown only while the list is empty; a refresh over
            // existing items keeps them on screen.
            if (mTujiEditAdapter != null && mTujiEditAdapter.getAdapterItemCount() == 0) {
                recyclerViewLayout.showLoading();
            }
            recyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener xListLayout, final boolean isRefresh) {
        // Pages are counted from 1. A refresh resets to page 1, and each load-more advances one
        // page, for example 1 to 2, before the URL is built.
        if (!isRefresh) {
            offset++;
        } else {
            offset = 1;
        }
        // per_num is fixed at 10. The answer handler below relies on that value, treating a full
        // page of 10 as a sign that more pages may follow.
        url = ConfigureUtils.getUrl(api_data, "list") + "&page=" + offset + "&per_num=" + 10 + selectionParams + "&type=tuji";
        // The search text is URL-encoded so spaces or '&' in it cannot break the query string.
        if (!TextUtils.isEmpty(search_text)) {
            url = url + "&title=" + Uri.encode(search_text);
        }
        LogUtil.e("url = " + url);
        // The cache key is the full URL, including page, filters and search text, so a cached
        // response is found only for an identical query.
        if (!Util.isConnected() && isRefresh) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String response = dbListBean.getData();
                if (!TextUtils.isEmpty(response)) {
                    List<TujiEditBean> localData = TujiEditJsonUtil.getTujiListData(response);
                    // Cached items replace the list only when the cache holds a non-empty
                    // response; if parsing returns null, the list is left cleared.
                    mTujiEditAdapter.getItems().clear();
                    if (localData != null)
                        mTujiEditAdapter.appendData((ArrayList<TujiEditBean>) localData);
                }
            }
        }
        // The request is sent even when offline, and its handlers settle the final list state.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<TujiEditBean> items = new ArrayList<>();
                if (isRefresh) {
                    // On refresh, the list is cleared before the response is parsed, so a refresh
                    // that returns no items leaves the list empty.
                    mTujiEditAdapter.getItems().clear();
                }
                List<TujiEditBean> netData = TujiEditJsonUtil.getTujiListData(response);
                if (netData != null && netData.size() > 0) {
                    items.addAll(netData);
                    // Only responses with at least one item are cached, so an empty page never
                    // overwrites a stored one.
                    Util.save(fdb, DBListBean.class, response, url);
                }
                if (items != null && items.size() > 0) {
                    recyclerViewLayout.setPullLoadEnable(items.size() >= 10);
                    mTujiEditAdapter.appendData((ArrayList<TujiEditBean>) items);
                } else {
                    // An empty page disables load-more, so the user cannot keep requesting pages
                    // past the end.
                    recyclerViewLayout.setPullLoadEnable(false);
                }
                recyclerViewLayout.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure, load-more is disabled. The empty state appears only if nothing, not
                // even cached items, is in the adapter; otherwise the existing items stay shown.
                recyclerViewLayout.setPullLoadEnable(false);
                if (mTujiEditAdapter.isEmpty()) {
                    recyclerViewLayout.showEmpty();
                } else {
                    recyclerViewLayout.showData(true);
                }
            }
        });
    }


    @Override
    public void onReset() {

    }

    @Override
    public void onComplete(String params) {
        super.onComplete(params);
        // After the filter dialog completes, the list reloads from page 1 using the updated
        // selection.
        onLoadMore(recyclerViewLayout, true);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // TextUtils.equals tolerates a null action, so events without one are ignored.
        if (event != null && TextUtils.equals("TUJI_LIST_REFRESH", event.action)) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
