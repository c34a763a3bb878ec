/*
 * Stacks an XListView, an empty notice, a tap-to-retry failure text and a centred progress bar,
 * drawn in that order so the progress sits on top. The list's pull and end-of-list events, the
 * retry tap and firstLoad all go to the DataLoadListener's onLoadMore, with true for the first
 * page and false for the next. The loader reports back through the DataListView calls, which
 * decide which of the four shows. An adapter and a listener must be set before any load starts,
 * since those calls read them directly.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;

import java.util.Map;

/**
 * A paged list (child 0) with its loading, empty and failure states. It asks its DataLoadListener for
 * the first page on a pull or a retry, and for the next page at the list's end.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {

    private final XListView mListView;
    private final ProgressBar mRequestLayout;
    private final LinearLayout mEmptyLayout;
    private final ImageView mEmptyImage;
    private final TextView mEmptyText;
    private final TextView mFailureText;
    private DataListAdapter mAdapter;
    private DataLoadListener mListLoadCall;
    private TabData mTabData;

    public ListViewLayout(Context context, AttributeSet attrs) {
        // Defaults: no extra padding, pull refresh on, and no module data.
        this(context, attrs, 0, 0);
    }

    public ListViewLayout(Context context, AttributeSet attrs, int paddingTop, int paddingBottom) {
        this(context, attrs, paddingTop, paddingBottom, true, null);
    }

    /**
     * @param paddingTop    space above the list, in px
     * @param paddingBottom space below the list, in px
     * @param pullRefresh   whether a pull at the top refreshes
     */
    public ListViewLayout(Context context, AttributeSet attrs, int paddingTop, int paddingBottom, boolean pullRefresh,
                          Map<String, String> module_data) {
        super(context, attrs);
        mListView = new XListView(context);
        mListView.init(paddingTop, paddingBottom);
        mListView.setPullRefreshEnable(pullRefresh);
        // The list calls back into onRefresh and onLoadMore below.
        mListView.setXListViewListener(this);
        addView(mListView);

        mEmptyLayout = new LinearLayout(context);
        mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
        mEmptyLayout.setGravity(Gravity.CENTER);
        // Hidden until showData reports a finished load with no rows.
        mEmptyLayout.setVisibility(GONE);
        mEmptyImage = new ImageView(context);
        mEmptyLayout.addView(mEmptyImage);
        mEmptyText = new TextView(context);
        mEmptyText.setTextColor(0xff999999);
        mEmptyLayout.addView(mEmptyText);
        addView(mEmptyLayout);

        mFailureText = new TextView(context);
        mFailureText.setText(R.string.list_load_failure);
        mFailureText.setTextColor(0xff999999);
        mFailureText.setGravity(Gravity.CENTER);
        mFailureText.setVisibility(GONE);
        // Retry swaps the failure text for the progress bar and asks for the first page again.
        mFailureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFailureText.setVisibility(GONE);
                mRequestLayout.setVisibility(VISIBLE);
                onRefresh();
            }
        });
        addView(mFailureText);

        // Left visible, so a new layout shows progress until the first showData or showFailure. It
        // is created after the retry listener, which reads it only when tapped.
        mRequestLayout = new ProgressBar(context);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public XListView getListView() {
        return mListView;
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    /** The progress shown while the first page loads. */
    public View getmRequestLayout() {
        return mRequestLayout;
    }

    /** Rows above the list's own, scrolling with it. */
    public void setHeaderView(View view) {
        // The list already holds its own hint header at position 0, so views added here follow it.
        mListView.addHeaderView(view);
    }

    /** The tab this list belongs to. */
    public void setTabData(TabData tabData) {
        mTabData = tabData;
    }

    /**
     * Asks the listener for the first page.
     */
    public void firstLoad() {
        onRefresh();
    }

    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        mListLoadCall = listLoadCall;
    }

    public void setDividerPadding(int height) {
        // Sets the height of the dividers between rows, in px.
        mListView.setDividerHeight(height);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "#999".
        mEmptyText.setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    @Override
    public void showData(boolean done) {
        mRequestLayout.setVisibility(GONE);
        mFailureText.setVisibility(GONE);
        if (done) {
            mListView.stopLoad();
        }
        mEmptyLayout.setVisibility(done && mAdapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        mRequestLayout.setVisibility(GONE);
        mListView.stopLoad();
        // A failure while rows are already shown only ends the load and keeps the rows; the retry
        // text appears only over an empty list.
        mFailureText.setVisibility(mAdapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    @Override
    public void showRefreshProgress(int height) {
        mListView.showRefreshProgress(height);
    }

    @Override
    public void updateRefreshTime() {
        mListView.setRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void setRefreshTime(String time) {
        try {
            // time is read as epoch ms; a non-number, null included, falls back to now.
            mListView.setRefreshTime(Long.parseLong(time));
        } catch (NumberFormatException e) {
            updateRefreshTime();
        }
    }

    @Override
    public void onRefresh() {
        mListLoadCall.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        mListLoadCall.onLoadMore(this, false);
    }
}
