/*
 * Keeps the columns in two lists that run side by side, so index i of names and index i of ids
 * describe the same column. The ids list may be shorter than names, or empty, when setData got
 * null ids. A row's delete button removes the entry at that row's current position from both lists
 * and animates the row away. The getters return the live lists, so callers see those removals.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modeditbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen columns of a work, one row each; with removable, a row's delete takes it out of the
 * choice.
 */
public class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ColumnHolder> {

    private Context mContext;
    private boolean removable;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();

    public ColumnListAdapter(Context context, boolean removable) {
        this.mContext = context;
        this.removable = removable;
    }

    public void clearData() {
        names.clear();
        ids.clear();
    }

    /**
     * The columns' names and their ids in the same order; ids may be null.
     */
    public void setData(ArrayList<String> names, ArrayList<String> ids) {
        // setData appends to what is already held and does not notify. To replace the data, call
        // clearData first, then this, then a notify method.
        this.names.addAll(names);
        if (ids != null) {
            this.ids.addAll(ids);
        }
    }

    /** The names of the chosen columns. */
    public List getItems() {
        return names;
    }

    /** The ids of the chosen columns. */
    public List<String> getSelectIds() {
        return ids;
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(mContext).inflate(R.layout.column_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ColumnHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The delete listener is set on every bind, so a recycled holder always removes its own
        // current row.
        holder.delete.setVisibility(removable ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position given to onBindViewHolder goes stale after an earlier row is
                // deleted, so the holder's current adapter position is read at tap time instead.
                // It is negative (NO_POSITION) while the row is already being removed, for example
                // on a quick second tap.
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                names.remove(index);
                // This check is needed because ids can be shorter than names. Example: with 3
                // names and no ids, deleting row 1 shrinks names to 2 and leaves ids empty.
                if (index < ids.size()) {
                    ids.remove(index);
                }
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView delete;

        ColumnHolder(View view) {
            super(view);
            name = view.findViewById(R.id.column_list_name);
            delete = view.findViewById(R.id.column_list_delete);
        }
    }
}
