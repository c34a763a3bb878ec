package com.zenbefen.android.factory.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that skips a layout pass started before an adapter change it has not
 * heard of yet (RecyclerView's "inconsistency detected" case) instead of failing; the change's
 * own pass lays the rows out.
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here. Any other failure in layout still
            // propagates, and nothing is rethrown after the trace is printed.
            e.printStackTrace();
        }
    }
}
