package com.zenbefen.android.factory.views;

import android.content.Context;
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

    /**
     * @param paddingTop    space above the list, in px
     * @param paddingBottom space below the list, in px
     * @param pullRefresh   whether a pull at the top refreshes
     */
    public ListViewLayout(Context context, AttributeSet attrs, int paddingTop, int paddingBottom, boolean pullRefresh,
                          Map<String, String> module_data) {
        super(context, attrs);
        mListView = new XListView(context);
        mListView.setPadding(0, paddingTop, 0, paddingBottom);
        mListView.setClipToPadding(false);
        mListView.setPullRefreshEnable(pullRefresh);
        mListView.setXListViewListener(this);
        addView(mListView);

        mEmptyLayout = new LinearLayout(context);
        mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
        mEmptyLayout.setGravity(Gravity.CENTER);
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
        mFailureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFailureText.setVisibility(GONE);
                mRequestLayout.setVisibility(VISIBLE);
                onRefresh();
            }
        });
        addView(mFailureText);

        mRequestLayout = new ProgressBar(context);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public XListView getListView() {
        return mListView;
    }

    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        mListLoadCall = listLoadCall;
    }

    public void setDividerPadding(int height) {
        mListView.setDividerHeight(height);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyHeadImage(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    /**
     * Ends loading and shows the list; with showEmpty, an empty list shows the empty view.
     */
    public void showData(boolean showEmpty) {
        mRequestLayout.setVisibility(GONE);
        mFailureText.setVisibility(GONE);
        mListView.stopLoad();
        mEmptyLayout.setVisibility(showEmpty && mAdapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        mRequestLayout.setVisibility(GONE);
        mListView.stopLoad();
        mFailureText.setVisibility(mAdapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void updateRefreshTime() {
        mListView.setRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void setRefreshTime(String time) {
        try {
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
