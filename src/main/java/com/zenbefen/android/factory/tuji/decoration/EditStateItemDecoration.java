package com.zenbefen.android.factory.tuji.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * The gaps of the edit-state grid: 1dp around each cell, which shows the background as lines.
 */
public class EditStateItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 1dp on every side, neighbouring cells sit 2dp apart, while the grid's outer edge
        // gets 1dp.
        int gap = Util.dip2px(1);
        outRect.set(gap, gap, gap, gap);
    }
}
