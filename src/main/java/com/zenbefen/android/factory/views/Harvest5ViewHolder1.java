package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;

/**
 * Harvest row of view type 1 (cssid 1, 2, 4; see ModHarvestStyle5Adapter): a small picture beside the title, in R.layout.harvest5_item1.
 */
public class Harvest5ViewHolder1 extends Harvest5BaseHolder {

    public Harvest5ViewHolder1(Context context, ViewGroup parent) {
        // Not attached to parent here; the RecyclerView attaches it, and inflating against parent
        // keeps its layout params.
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest5_item1, parent, false));
    }
}
