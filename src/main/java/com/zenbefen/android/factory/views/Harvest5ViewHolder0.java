package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;

/**
 * Harvest row of view type 0 (see ModHarvestStyle5Adapter): a text row, or the "subscribe to see
 * more" row of cssid "100"; in R.layout.harvest5_item0.
 */
public class Harvest5ViewHolder0 extends Harvest5BaseHolder {

    public Harvest5ViewHolder0(Context context, ViewGroup parent) {
        // Inflated against parent without attaching, so the RecyclerView adds it and the parent's
        // layout params apply.
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest5_item0, parent, false));
    }
}
