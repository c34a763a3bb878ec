/*
 * Connects an ItemTouchHelper to a DragBaseRecyclerAdapter: each move during a drag asks the
 * adapter's moveLimit, then calls its onMove, and the adapter's finishDrag runs when the row is
 * let go. Long-press drag is off, so a drag starts only when the host calls startDrag.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets an ItemTouchHelper drag the rows of a DragBaseRecyclerAdapter; the host starts each drag
 * (startDrag), and nothing is swiped away.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private final DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Lists drag up and down; a grid also drags sideways, since neighbours sit beside each
        // other.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Zero swipe flags means rows can never be swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A refused move returns false, so the row stays put and the adapter's list is left
        // unchanged.
        if (adapter.moveLimit(from, to)) {
            return false;
        }
        adapter.onMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after super has reset the row's drawing, so the adapter sees the final order.
        adapter.finishDrag();
    }
}
