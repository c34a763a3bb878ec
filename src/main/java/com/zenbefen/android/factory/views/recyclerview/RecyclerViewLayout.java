package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A paged recycler list with its loading, empty and failure states. A drag down at its top asks
 * for the first page again; reaching its end asks for the next page while that is enabled.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    protected final RecyclerView mRecyclerView;
    private final LinearLayout mContent;
    private final TextView mRefreshText;
    private final TextView mLoadText;
    protected final ImageView mEmptyImage;
    protected final TextView mEmptyText;
    private final LinearLayout mEmptyLayout;
    private final TextView mFailureText;
    private final ProgressBar mLoadingView;
    private final int mTouchSlop;
    private BaseSimpleRecycleAdapter mAdapter;
    private View mHeaderView;
    private RecyclerDataLoadListener mListLoadCall;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /** How far the rows move for each px of a drag at the top. */
    protected float mDragRate = 1f;
    /** Whether the rows follow a drag at the top even when it does not refresh. */
    protected boolean mOverScrollDrag;
    private boolean mDragging;
    private float mDownY;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drag starts only after the finger moves down farther than this.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mRefreshText = hintView(context);
        mContent.addView(mRefreshText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Loads the next page when the list cannot scroll further down.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Not during a refresh or page load, and not on an empty list, whose first page
                // comes from a refresh.
                if (mPullLoad && !mRefreshing && !mLoadingMore && mAdapter != null && !mAdapter.isEmpty()
                        && !recyclerView.canScrollVertically(1)) {
                    // Set before onLoad so a listener that ends the load at once, via stopRefresh,
                    // clears them again.
                    mLoadingMore = true;
                    mLoadText.setVisibility(VISIBLE);
                    onLoad(false);
                }
            }
        });
        // Weight 1: the rows fill the room between the refresh text above and the load text below.
        mContent.addView(mRecyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mLoadText = hintView(context);
        mLoadText.setText(R.string.list_loading);
        mContent.addView(mLoadText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContent);

        mEmptyLayout = new LinearLayout(context);
        mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
        mEmptyLayout.setGravity(Gravity.CENTER);
        mEmptyLayout.setVisibility(GONE);
        mEmptyImage = new ImageView(context);
        mEmptyLayout.addView(mEmptyImage);
        mEmptyText = new TextView(context);
        mEmptyText.setText(R.string.no_data);
        mEmptyText.setTextColor(0xff999999);
        mEmptyText.setGravity(Gravity.CENTER);
        mEmptyLayout.addView(mEmptyText);
        addView(mEmptyLayout);

        mFailureText = new TextView(context);
        mFailureText.setText(R.string.list_load_failure);
        mFailureText.setTextColor(0xff999999);
        mFailureText.setGravity(Gravity.CENTER);
        mFailureText.setVisibility(GONE);
        // A tap shows the spinner and asks for the first page again.
        mFailureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRefresh();
            }
        });
        addView(mFailureText);

        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static TextView hintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setMinHeight(Util.toDip(44));
        view.setVisibility(GONE);
        return view;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        mAdapter = adapter;
        if (mHeaderView != null) {
            // A header set before the adapter is handed over here.
            adapter.setHeaderView(mHeaderView);
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        mListLoadCall = listLoadCall;
    }

    /** A row above the items, scrolling with them. */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mAdapter != null) {
            mAdapter.setHeaderView(view);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    /**
     * Turns loading the next page at the end on or off; a page load under way ends.
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // Clears the flag, else a load under way when it was turned off would block later loads.
        mLoadingMore = false;
        mLoadText.setVisibility(GONE);
    }

    /**
     * Shows the refresh progress and asks for the first page.
     */
    public void startRefresh() {
        mRefreshing = true;
        mRefreshText.setText(R.string.list_loading);
        mRefreshText.setVisibility(VISIBLE);
        onLoad(true);
    }

    /**
     * Ends a refresh or page load.
     */
    public void stopRefresh() {
        mRefreshing = false;
        mLoadingMore = false;
        mRefreshText.setVisibility(GONE);
        mLoadText.setVisibility(GONE);
    }

    /** Asks the listener for the first page when isRefresh, else for the next one. */
    protected void onLoad(boolean isRefresh) {
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, isRefresh);
        }
    }

    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mEmptyLayout.setVisibility(GONE);
        mFailureText.setVisibility(GONE);
    }

    /**
     * Shows the rows. With done, the refresh or page load ends and an empty list shows the empty
     * view; without, a refresh still running keeps its progress (rows shown from the cache).
     */
    public void showData(boolean done) {
        mLoadingView.setVisibility(GONE);
        mFailureText.setVisibility(GONE);
        if (done) {
            stopRefresh();
        }
        // Without done, the empty view stays hidden even on an empty list.
        mEmptyLayout.setVisibility(done && isListEmpty() ? VISIBLE : GONE);
    }

    /** Ends loading; the empty view shows only when the list holds nothing. */
    public void showEmpty() {
        stopRefresh();
        mLoadingView.setVisibility(GONE);
        mFailureText.setVisibility(GONE);
        mEmptyLayout.setVisibility(isListEmpty() ? VISIBLE : GONE);
    }

    /** Whether the adapter holds no items; a list whose items were cleared drops its old rows. */
    private boolean isListEmpty() {
        if (mAdapter != null && mAdapter.isEmpty()) {
            mAdapter.notifyDataSetChanged();
        }
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * Ends loading; with no rows, shows the failure view, from which a tap loads again.
     */
    public void showFailure() {
        stopRefresh();
        mLoadingView.setVisibility(GONE);
        mEmptyLayout.setVisibility(GONE);
        // With rows already shown, a failure keeps them and shows no failure view.
        mFailureText.setVisibility(mAdapter == null || mAdapter.isEmpty() ? VISIBLE : GONE);
    }

    private boolean canDrag() {
        // Only at the very top, and not while a refresh or page load runs.
        return (mPullRefresh || mOverScrollDrag) && !mRefreshing && !mLoadingMore
                && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop && canDrag()) {
            mDragging = true;
        }
        // Once dragging, this layout takes the rest of the gesture away from the rows.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The downward distance times mDragRate, never negative: at rate 0.5 a 200 px pull moves
        // the rows 100 px.
        float offset = Math.max(0, (ev.getY() - mDownY) * mDragRate);
        // Pulled 60 dp or more, a release refreshes.
        boolean enough = offset >= Util.toDip(60);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Reached when no row took the touch; claiming it brings the moves that follow
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canDrag()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mContent.setTranslationY(offset);
                    // With only mOverScrollDrag, the rows move but no refresh text shows.
                    if (mPullRefresh) {
                        mRefreshText.setText(enough ? R.string.list_release_refresh : R.string.list_pull_refresh);
                        mRefreshText.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The rows spring back whether or not a refresh starts.
                    mContent.setTranslationY(0);
                    mRefreshText.setVisibility(GONE);
                    // A cancelled gesture never refreshes, only a release.
                    if (mPullRefresh && enough && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
