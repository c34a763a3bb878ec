package com.zenbefen.android.factory.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * The gaps of a two-column picture grid: 4dp around each tile.
 */
public class TujiDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = Util.dip2px(4);
        // Each side gets 4dp, so neighbouring tiles sit 8dp apart and 4dp from the grid's edge.
        outRect.set(gap, gap, gap, gap);
    }
}
