/*
 * Holds every row in one untyped list that appendData grows page by page and clearData empties,
 * and both tell the list to redraw. Subclasses supply getView and cast each item to their own
 * bean.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over items that arrive page by page.
 */
public abstract class DataListAdapter extends BaseAdapter {

    /**
     * The list is raw (untyped), so each subclass must cast items to the type it appended.
     */
    protected ArrayList items = new ArrayList();

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable and the same id can mean another item
        // after a clear or an append.
        return position;
    }
}
