package com.zenbefen.android.factory.interfaces;

/**
 * A paged list calls this for rows, and the listener reports back through the DataListView it is
 * given.
 */
public interface DataLoadListener {

    /**
     * Loads the first page when isRefresh, else the next one.
     */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
