package com.zenbefen.android.factory.interfaces;

/**
 * A tap on one item of a list; item is the list's data for that row.
 */
public interface OnItemClickListener {

    /**
     * Called on a tap, with the tapped row's data.
     */
    void setOnItemClickListener(Object item);
}
