package com.zenbefen.android.factory.interfaces;

/**
 * A paged list, as its DataLoadListener sees it.
 */
public interface DataListView {

    /** Shows or hides loading the next page at the end of the list. */
    void setPullLoadEnable(boolean enable);

    /** Shows the failure state, from which a tap loads again. */
    void showFailure();

    /** Marks the list refreshed now. */
    void updateRefreshTime();

    /** Marks the list refreshed at this time in milliseconds. */
    void setRefreshTime(String time);
}
