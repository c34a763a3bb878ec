/*
 * Holds one CommonNavigator as its only child and relays the pager's scroll, selection and state
 * callbacks to it, doing nothing until one is set.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a tab strip and passes the pager's movements on to it.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;
    private LayoutParams mMagicLayoutParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /** How the strip sits in this view; set before setNavigator. By default it fills it. */
    public void setMagicLayoutParams(LayoutParams params) {
        mMagicLayoutParams = params;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Drops any earlier navigator, and any other child, so a second call replaces the strip
        // instead of stacking a new one on top.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, mMagicLayoutParams != null ? mMagicLayoutParams
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Callbacks that arrive before setNavigator are dropped, not queued.
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
