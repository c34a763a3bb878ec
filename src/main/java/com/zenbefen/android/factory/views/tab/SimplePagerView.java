/*
 * Inflates a layout with a content container and a bar container. It puts a swipe-switchable
 * ViewPager in the first and a CompColumnBarBase in the second. This view registers itself as the
 * pager's page listener and forwards every scroll, selection and state change to the bar, which
 * passes them on to its navigator and indicator. Tab taps go the other way, from the bar to the
 * same pager. setViews fills the pager with plain views, and subclasses such as FragmentPagerView
 * install their own adapters on mViewPager.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Pages of views under a tab bar laid over their top; the bar is the module's
 * attrs/CompColumnBar/columnHeight high (dp, 40 by default), so pages leave that much room above
 * their content. Subclasses hear of each page the user turns to in onPageSelected.
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Protected so subclasses can set their own adapter and reach the swipe flag.
     */
    protected final PagerView mViewPager;
    private final CompColumnBarBase mColumnBar;
    private final View mBarLayout;

    /**
     * @param tagPagerLayoutRes a layout with the tag_pager_content and tag_pager_bar containers, or
     *                          0 for default_tag_pager_layout
     */
    public SimplePagerView(Context context, int tagPagerLayoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        // The layout is inflated into this view, so the two containers found below are its
        // descendants. A custom layout that lacks either id fails with a NullPointerException
        // where that container is used.
        inflate(context, tagPagerLayoutRes != 0 ? tagPagerLayoutRes : R.layout.default_tag_pager_layout, this);
        mViewPager = new PagerView(context);
        // The pager needs an id because FragmentPagerAdapter names the fragments it keeps after
        // its container's id.
        mViewPager.setId(generateViewId());
        mViewPager.addOnPageChangeListener(this);
        ((ViewGroup) findViewById(R.id.tag_pager_content)).addView(mViewPager);
        mColumnBar = new CompColumnBarBase(context, mViewPager);
        int height = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 40);
        // The bar is added at full width and at the configured height converted to px. With the
        // default of 40, it is toDip(40) px high.
        mBarLayout = findViewById(R.id.tag_pager_bar);
        ((ViewGroup) mBarLayout).addView(mColumnBar, LayoutParams.MATCH_PARENT, Util.toDip(height));
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mColumnBar;
    }

    /**
     * GONE rather than INVISIBLE, so the bar's container takes no space while hidden.
     */
    public void enableTabBar(boolean enable) {
        mBarLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Each view must have no parent yet, because instantiateItem adds it straight to the pager.
     * The list is read on every call, not copied.
     */
    public void setViews(final List<View> views) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Called when the pager drops a page out of the range it keeps. The view stays in
                // the list and is added again when that page is needed.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mColumnBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Subclasses that override this must call super, or the tab bar stops following the pager.
        mColumnBar.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mColumnBar.onPageScrollStateChanged(state);
    }

    /**
     * A pager that can stop turning pages by swipes.
     */
    protected static class PagerView extends ViewPager {

        boolean pagingEnabled = true;

        PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With paging off, neither method claims the touch: the pager never intercepts its
            // children's touches and never drags itself, while setCurrentItem still works.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pagingEnabled && super.onTouchEvent(ev);
        }
    }
}
