/*
 * Adds a hint header and a load-more footer of its own and drives both from touch and scroll
 * events. onTouchEvent tracks a downward drag at the top and calls onRefresh when it is released
 * far enough. onScroll calls onLoadMore when the last row comes into view. mLoading is set when
 * either request starts and cleared only by stopLoad, which keeps a second request from starting,
 * so the owner must call stopLoad after each load.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * A list that refreshes when pulled down at its top, and loads the next page when its end comes
 * into view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The list's own load-more footer. */
    public final HintView mFooterView;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private boolean mPullRefresh;
    private boolean mPullLoad;
    /**
     * True from the start of a refresh or page load until stopLoad; while set, it blocks both
     * pulling and paging.
     */
    private boolean mLoading;
    /**
     * The formatted last refresh time shown under the pull hint; null until setRefreshTime runs.
     */
    private String mRefreshTime;
    private float mDownY;
    /**
     * Whether the previous move was a refresh pull, so the header can be hidden when the pull
     * ends.
     */
    private boolean mPulling;
    private IXListViewListener mListener;

    public XListView(Context context) {
        super(context);
        HintView headerView = new HintView(context);
        mFooterView = new HintView(context);
        mHeaderText = headerView.text;
        mFooterText = mFooterView.text;
        mFooterText.setText(R.string.list_load_more);
        // Added here first, so the hint header is always position 0, which atTop counts on;
        // neither hint can be selected as an item.
        addHeaderView(headerView.getView(), null, false);
        addFooterView(mFooterView.getView(), null, false);
        setOnScrollListener(this);
    }

    /**
     * Space above and below the rows, in px; rows scroll through it.
     */
    public void init(int paddingTop, int paddingBottom) {
        setPadding(0, paddingTop, 0, paddingBottom);
        // Rows draw into the padding instead of being cut off at it.
        setClipToPadding(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // Clears any load in progress and shows or hides the footer at once.
        stopLoad();
    }

    /**
     * Ends a refresh or page load.
     */
    public void stopLoad() {
        mLoading = false;
        mHeaderText.setVisibility(GONE);
        mFooterText.setText(R.string.list_load_more);
        mFooterText.setVisibility(mPullLoad ? VISIBLE : GONE);
    }

    /**
     * Shows a refresh in progress above the rows until stopLoad.
     */
    public void showRefreshProgress(int height) {
        mLoading = true;
        mHeaderText.setMinHeight(height);
        mHeaderText.setText(R.string.list_loading);
        mHeaderText.setVisibility(VISIBLE);
    }

    public void setRefreshTime(long time) {
        mRefreshTime = DataConvertUtil.timestampToString(time, "MM-dd HH:mm");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs rows beyond the headers and the footer. E.g. 1 header, 1 footer and 10 rows give a
        // total of 12, and a first visible position of 5 with 7 visible reaches 12, so the next
        // page loads.
        if (mPullLoad && !mLoading && mListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so the scroll events that keep arriving do not ask again.
            mLoading = true;
            mFooterText.setText(R.string.list_loading);
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getRawY() - mDownY;
        // The release-to-refresh threshold: 60 through Util.toDip.
        boolean enough = pulled >= Util.toDip(60);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag at the top, with refresh on and nothing loading, counts as
                // a pull.
                boolean pulling = mPullRefresh && !mLoading && pulled > 0 && atTop();
                if (pulling) {
                    String hint = getContext().getString(enough ? R.string.list_release_refresh : R.string.list_pull_refresh);
                    mHeaderText.setText(mRefreshTime == null ? hint
                            : hint + "\n" + getContext().getString(R.string.list_refresh_time, mRefreshTime));
                }
                // Visibility changes only while pulling or just after, so a header shown by
                // showRefreshProgress survives ordinary moves.
                if (pulling || mPulling) {
                    mHeaderText.setVisibility(pulling ? VISIBLE : GONE);
                }
                mPulling = pulling;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mHeaderText.setVisibility(GONE);
                    // A cancelled gesture, or one short of the threshold, only hides the hint.
                    if (enough && ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                        showRefreshProgress(Util.toDip(44));
                        mListener.onRefresh();
                    }
                }
                mPulling = false;
                break;
        }
        // The list still gets every event, so scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the first view after the empty hint header (a header set on the list, or the first
     * item) shows whole; the hint header itself does not count.
     */
    private boolean atTop() {
        View first = getChildAt(0);
        // Position 1 is allowed because the hint header takes position 0. The top is compared with
        // the padding because rows may draw into it.
        return getFirstVisiblePosition() <= 1 && (first == null || first.getTop() >= getPaddingTop());
    }

    /**
     * A centred grey hint line, hidden until the list has something to say.
     */
    public static class HintView {

        private final TextView text;
        private final LinearLayout view;

        HintView(Context context) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff999999);
            text.setMinHeight(Util.toDip(44));
            text.setVisibility(GONE);
            view = new LinearLayout(context);
            view.addView(text, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /** The view added to the list. */
        public View getView() {
            return view;
        }
    }

    /**
     * ListViewLayout implements this: onRefresh asks for the first page and onLoadMore for the
     * next.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
