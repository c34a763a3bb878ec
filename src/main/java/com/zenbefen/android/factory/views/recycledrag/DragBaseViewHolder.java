/*
 * Wraps the row view only, giving drag adapters one shared holder type.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a DragBaseRecyclerAdapter.
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
