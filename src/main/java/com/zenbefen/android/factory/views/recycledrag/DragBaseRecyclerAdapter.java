package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.Collections;
import java.util.List;

/**
 * An adapter over a list whose rows can be dragged to new places (see ItemTouchCallBack). It keeps
 * the list it is given, so the caller's list follows the moves.
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    /**
     * The caller's own list, not a copy; moves change it in place.
     */
    protected List items;
    protected Context mContext;
    protected DragDeleteListener listener;

    public DragBaseRecyclerAdapter(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Whether the row at fromPosition may not go to toPosition.
     */
    public boolean moveLimit(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * Called when a drag ends.
     */
    public void finishDrag() {
    }

    /**
     * Moves the row at fromPosition to toPosition, the rows between shifting by one.
     */
    public void onMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the rows between by one: moving 1 to 4 in [a,b,c,d,e] gives
        // [a,c,d,e,b].
        int step = fromPosition < toPosition ? 1 : -1;
        for (int i = fromPosition; i != toPosition; i += step) {
            Collections.swap(items, i, i + step);
        }
        // With fromPosition equal to toPosition nothing is swapped, yet the move is still
        // reported.
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface DragDeleteListener {
        void dragDelete(int pos, TagBean bean);

        void onLongClick();

        /** A touch on a row's drag handle; the host starts the drag. */
        void onTouch(RecyclerView.ViewHolder holder);

        void onClick(int pos);
    }
}
