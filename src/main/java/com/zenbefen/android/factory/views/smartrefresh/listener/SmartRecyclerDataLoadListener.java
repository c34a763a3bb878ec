package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * SmartRecyclerViewLayout passes itself as the listener argument.
 */
public interface SmartRecyclerDataLoadListener {

    /**
     * Loads the first page when isRefresh, else the next one.
     */
    void onLoadMore(SmartRecyclerListener listener, boolean isRefresh);
}
