package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * A smart recycler list that loads page by page, as its SmartRecyclerDataLoadListener sees it.
 */
public interface SmartRecyclerListener {
}
