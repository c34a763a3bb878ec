package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A recycler adapter over items that arrive page by page, with an optional header row at
 * position 0 that its list layout sets. Subclasses see data indexes: the header is not counted.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The view type of the header row. */
    protected static final int TYPE_HEADER = -1;

    /**
     * The items, without the header; subclasses index them by data index.
     */
    protected Context mContext;
    protected ArrayList items = new ArrayList();
    private View mHeaderView;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    /** A holder for the header row; adapters of lists with a header return one. */
    public VH getViewHolder(View view) {
        // RecyclerView needs a holder, so adapters given a header must override this.
        return null;
    }

    /** A holder for an item row of this view type. */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /** Binds the item at this data index. */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /** The view type of the item at this data index. */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Sets the header row, or removes it with null.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (headerView != null) {
            // The header is sized like the item rows.
            fullWidth(headerView);
        }
        notifyDataSetChanged();
    }

    /** A row inflated without its parent takes the list's full width. */
    private static void fullWidth(View row) {
        if (row.getLayoutParams() == null) {
            // Params already on the row are kept.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The adapter position of the first item: 1 with a header, else 0. */
    public int getStart() {
        return mHeaderView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    /** Whether the position is past the items. */
    public boolean isFooter(int position) {
        // getItemCount stops before such positions.
        return position >= getStart() + getAdapterItemCount();
    }

    public void appendData(ArrayList data) {
        // Appends to the current items; the data must not be null.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 3 is item 2; subclass view types must not be -1.
        return isHeader(position) ? TYPE_HEADER : getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(mHeaderView);
        }
        // isItem is always true here; the header takes the other path.
        VH holder = onCreateViewHolder(parent, viewType, true);
        fullWidth(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The header's view is fixed and never bound.
        if (!isHeader(position)) {
            onBindViewHolder(holder, position - getStart(), true);
        }
    }
}
