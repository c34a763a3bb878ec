package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.ArrayList;

/**
 * A BaseSimpleRecycleAdapter whose items are of one type T.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseSimpleRecycleAdapter<VH> {

    /** The same list as the base's items, typed. */
    @SuppressWarnings("unchecked")
    protected ArrayList<T> items = super.items;

    /**
     * The items field above is read after the base constructor returns, so it is the list the base
     * made there.
     */
    public BaseSimpleSmartRecyclerAdapter(Context context) {
        super(context);
    }
}
