package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;

/**
 * Harvest row of view type 2 (cssid 3; see ModHarvestStyle5Adapter): a wide picture, in
 * R.layout.harvest5_item2.
 */
public class Harvest5ViewHolder2 extends Harvest5BaseHolder {

    public Harvest5ViewHolder2(Context context, ViewGroup parent) {
        // Inflated with parent but not attached to it; the RecyclerView adds the row itself.
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest5_item2, parent, false));
    }
}
