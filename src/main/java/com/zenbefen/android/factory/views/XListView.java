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

    private final TextView mHeaderText;
    private final TextView mFooterText;
    private boolean mPullRefresh;
    private boolean mPullLoad;
    private boolean mLoading;
    private String mRefreshTime;
    private float mDownY;
    private boolean mPulling;
    private IXListViewListener mListener;

    public XListView(Context context) {
        super(context);
        mHeaderText = hintView(context);
        mFooterText = hintView(context);
        mFooterText.setText(R.string.list_load_more);
        addHeaderView(wrap(mHeaderText), null, false);
        addFooterView(wrap(mFooterText), null, false);
        setOnScrollListener(this);
    }

    private static TextView hintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setMinHeight(Util.toDip(44));
        view.setVisibility(GONE);
        return view;
    }

    private static View wrap(View view) {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        stopLoad();
    }

    /**
     * Ends a refresh or page load.
     */
    public void stopLoad() {
        mLoading = false;
        mFooterText.setText(R.string.list_load_more);
        mFooterText.setVisibility(mPullLoad ? VISIBLE : GONE);
    }

    public void setRefreshTime(long time) {
        mRefreshTime = DataConvertUtil.timestampToString(time, "MM-dd HH:mm");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mPullLoad && !mLoading && mListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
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
        boolean enough = pulled >= Util.toDip(60);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = mPullRefresh && !mLoading && pulled > 0 && atTop();
                if (mPulling) {
                    String hint = getContext().getString(enough ? R.string.list_release_refresh : R.string.list_pull_refresh);
                    mHeaderText.setText(mRefreshTime == null ? hint
                            : hint + "\n" + getContext().getString(R.string.list_refresh_time, mRefreshTime));
                }
                mHeaderText.setVisibility(mPulling ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHeaderText.setVisibility(GONE);
                if (mPulling && enough && ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    mLoading = true;
                    mListener.onRefresh();
                }
                mPulling = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the first item shows whole; the empty header above it does not count.
     */
    private boolean atTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (first == null || first.getTop() >= getPaddingTop());
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
