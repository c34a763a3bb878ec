/*
 * Keeps an item list that grows through appendData and empties through clear, each followed by a
 * full redraw. RecyclerView's create and bind calls go straight to createHolder and bindHolder,
 * and the row count is the list size.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain recycler adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class RVSimpleBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    protected List items = new ArrayList();

    public RVSimpleBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract VH createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(VH holder, int position);

    /**
     * New items go after the existing ones, so earlier rows keep their positions.
     */
    public void appendData(List data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself; changes made through it show only after the caller notifies
     * the adapter.
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }
}
