/*
 * Turns a SimplePagerView into a pager of fragments while keeping its tab bar, and adds a switch
 * for swipe paging.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * A SimplePagerView whose pages are fragments.
 */
public class FragmentPagerView extends SimplePagerView {

    public FragmentPagerView(Context context, int tagPagerLayoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, tagPagerLayoutRes, module_data, actionBar);
    }

    /**
     * FragmentPagerAdapter calls getItem for a position only when its FragmentManager holds no
     * fragment for it yet. The list should therefore keep its order while the adapter is in use.
     */
    public void setViews(final List<Fragment> fragments, FragmentManager fragmentManager) {
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /** Whether a swipe turns the page. */
    public void setEnablePager(boolean enable) {
        // Only swipes stop; a tap on a tab still turns the page through setCurrentItem.
        mViewPager.pagingEnabled = enable;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
