package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * RecyclerViewLayout calls this with itself as the listener.
 */
public interface RecyclerDataLoadListener {

    /**
     * Loads the first page when isRefresh, else the next one.
     */
    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
