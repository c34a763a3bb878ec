/*
 * Lays page titles side by side inside a FrameLayout within a horizontal scroll view, with the
 * adapter's indicator stacked over them in the same frame. setAdapter and setAdjustMode rebuild
 * everything from the adapter. After that, the pager's callbacks, relayed by MagicIndicator, move
 * the indicator in onPageScrolled, mark titles selected in onPageSelected, and record the scroll
 * state. That state decides whether a selection also jumps the indicator. The selected index
 * survives a rebuild, clamped to the new title count.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of page titles with an indicator over them. The selected title shows as
 * selected and scrolls into view.
 */
public class CommonNavigator extends HorizontalScrollView {

    private final FrameLayout mContainer;
    private final LinearLayout mTitleLayout;
    /**
     * In the same order as the adapter's indexes. The indicator gets this very list and reads
     * title bounds from it.
     */
    private final List<View> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    /**
     * The last state from onPageScrollStateChanged. It starts idle, so selections made before any
     * scroll move the indicator at once.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mContainer = new FrameLayout(context);
        mTitleLayout = new LinearLayout(context);
        mContainer.addView(mTitleLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With adjust, the titles share the strip's width equally and it does not scroll.
     */
    public void setAdjustMode(boolean adjust) {
        mAdjustMode = adjust;
        setFillViewport(adjust);
        // The title row's params were set in the constructor, so they exist here. The row
        // stretches only in adjust mode, where setFillViewport also makes it as wide as the strip.
        mTitleLayout.getLayoutParams().width = adjust ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        build();
    }

    /** Where the selected title's centre comes to rest, as a fraction of the strip's width. */
    public void setScrollPivotX(float pivotX) {
        mScrollPivotX = pivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    private void build() {
        // Clears the old titles and indicator before asking the adapter again, so repeated builds
        // never leave duplicates.
        mTitleLayout.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) {
            mContainer.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            // In adjust mode each title gets width 0 and weight 1, so the titles split the row
            // evenly; for example, 4 titles in 400 px get 100 px each. Otherwise each title is as
            // wide as its content.
            mTitleLayout.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mIndicator.setTitleViews(mTitles);
            mContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Re-selects the earlier index clamped to the new range. With mSelected 5 and 3 titles it
        // picks 2; with no titles it passes 0, which selects nothing and skips the scroll.
        onPageSelected(Math.max(0, Math.min(mSelected, mTitles.size() - 1)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setSelected(i == position);
        }
        // While a drag or settle is under way, the indicator already follows onPageScrolled. Only
        // a selection made while idle jumps it straight to the page.
        if (mIndicator != null && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mIndicator.onPageSelected(position);
        }
        // Guards against an index past the titles, such as 0 when there are none.
        if (position < mTitles.size()) {
            final View title = mTitles.get(position);
            // Posted rather than run at once, so titles just added by build can be laid out before
            // their left edge and width are read.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so the title's centre sits at mScrollPivotX of the strip's width. A
                    // title at left 300 and 100 wide, in a 400 px strip with pivot 0.5, gives 300
                    // + 50 - 200 = 150. HorizontalScrollView clamps values past either end.
                    smoothScrollTo((int) (title.getLeft() + title.getWidth() / 2f - getWidth() * mScrollPivotX), 0);
                }
            });
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
