package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark of a CommonNavigator's selected title: a View laid over the titles that follows the
 * pager.
 */
public interface IPagerIndicator {

    /** The titles, left to right, in the indicator's own coordinates. */
    void setTitleViews(List<View> titles);

    /**
     * Called as the pager moves. position is the left page of the two in view, and positionOffset
     * runs from 0 to 1 toward the next page.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** A page chosen with no scroll under way. */
    void onPageSelected(int position);
}
