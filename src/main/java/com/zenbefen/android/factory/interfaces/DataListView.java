package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A paged list, as its DataLoadListener sees it.
 */
public interface DataListView {

    /** The adapter holding the rows loaded so far. */
    DataListAdapter getAdapter();

    /** Shows or hides loading the next page at the end of the list. */
    void setPullLoadEnable(boolean enable);

    /**
     * Shows the rows. With done, the refresh or page load ends and an empty list shows the empty
     * view; without, a refresh still running keeps its progress (rows shown from the cache).
     */
    void showData(boolean done);

    /** Shows the failure state, from which a tap loads again. */
    void showFailure();

    /** Shows a refresh in progress at the top of the list, this many px high. */
    void showRefreshProgress(int height);

    /** Marks the list refreshed now. */
    void updateRefreshTime();

    /** Marks the list refreshed at this time in milliseconds. */
    void setRefreshTime(String time);
}
