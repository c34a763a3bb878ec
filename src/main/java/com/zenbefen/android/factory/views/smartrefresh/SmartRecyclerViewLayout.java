package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * A RecyclerViewLayout built in code, whose rows follow a drag at the top by default, with its
 * own listener type and a settable empty view.
 */
public class SmartRecyclerViewLayout extends RecyclerViewLayout implements SmartRecyclerListener {

    private SmartRecyclerDataLoadListener mLoadListener;

    /**
     * Passes no attribute set to the base. Rows follow a drag at the top unless
     * setEnableOverScrollDrag(false) is called later.
     */
    public SmartRecyclerViewLayout(Context context) {
        super(context, null);
        mOverScrollDrag = true;
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        mLoadListener = listener;
    }

    /**
     * The base calls this to load a page. With no listener set the request is dropped. The
     * listener gets this layout as its SmartRecyclerListener.
     */
    @Override
    protected void onLoad(boolean isRefresh) {
        if (mLoadListener != null) {
            mLoadListener.onLoadMore(this, isRefresh);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The layout manager belongs to the inner RecyclerView; this layout only forwards it.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /** How far the rows move for each px of a drag at the top. */
    public void setDragRate(float rate) {
        mDragRate = rate;
    }

    /** Whether the rows follow a drag at the top even when it does not refresh. */
    public void setEnableOverScrollDrag(boolean enable) {
        mOverScrollDrag = enable;
    }

    /**
     * The empty image and tip are the base's views, so these setters change them in place.
     */
    public void setEmptyImg(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void setEmptyImgSize(int width, int height) {
        mEmptyImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void setEmpty_tip(String tip) {
        mEmptyText.setText(tip);
    }

    public void setEmptyTipColor(int color) {
        mEmptyText.setTextColor(color);
    }
}
