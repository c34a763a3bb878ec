package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * A recycler list that loads page by page, as its RecyclerDataLoadListener sees it.
 */
public interface RecyclerListener {
}
