/*
 * Builds the tab bar that SimplePagerView lays over its pages. showColunmBar gives the
 * CommonNavigator an adapter that makes one SimplePagerTitleView per TabData plus a
 * LinePagerIndicator, and a tap on a title asks the shared ViewPager for that page. The pager's
 * callbacks come back to this bar through SimplePagerView and MagicIndicator, and onPageSelected
 * keeps the last chosen index for getPosition. Call setTagsList before showColunmBar.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;

/**
 * The tab bar of a SimplePagerView: one title per tag, the selected one red and underlined; a tap
 * on a title turns the pager to its page.
 */
public class CompColumnBarBase extends MagicIndicator {

    /**
     * Used for both the selected title's text and the indicator line, so the two always match.
     */
    private static final int SELECTED_COLOR = 0xffe53935;

    private final CommonNavigator mNavigator;
    private final ViewPager mViewPager;
    private ArrayList<TabData> mTags = new ArrayList<>();
    private int mPosition;

    /**
     * Package-private: SimplePagerView creates this bar and passes in its own pager, which is the
     * one each title tap turns.
     */
    CompColumnBarBase(Context context, ViewPager viewPager) {
        super(context);
        mViewPager = viewPager;
        setBackgroundColor(Color.WHITE);
        mNavigator = new CommonNavigator(context);
        setNavigator(mNavigator);
    }

    /** Whether the titles share the bar's width equally. */
    public void setColumnAverage(boolean average) {
        // CommonNavigator.setAdjustMode rebuilds the strip from its current adapter, so this takes
        // effect whether it is called before or after showColunmBar.
        mNavigator.setAdjustMode(average);
    }

    /**
     * Keeps the list itself, not a copy. Titles are read from it only when the strip is built, so
     * later changes show only after showColunmBar or setColumnAverage runs again. Returns this so
     * that showColunmBar can be chained.
     */
    public CompColumnBarBase setTagsList(ArrayList<TabData> tags) {
        mTags = tags;
        return this;
    }

    /**
     * Shows the titles of the tags set.
     */
    public void showColunmBar() {
        // Each call installs a new adapter, and setAdapter rebuilds every title and the indicator
        // from mTags as it is at that moment.
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(mTags.get(index).getTitle());
                title.setTextSize(15);
                title.setNormalColor(0xff666666);
                title.setSelectedColor(SELECTED_COLOR);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns the pager with its default smooth scroll. The pager's page
                        // callback then comes back through SimplePagerView to select this title.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(Util.toDip(2));
                indicator.setColors(SELECTED_COLOR);
                return indicator;
            }
        });
    }

    /** The selected tab. */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the navigator updates. getPosition is 0 until the pager first reports a
        // page, and the selection that build makes by itself goes straight to the navigator
        // without changing this.
        mPosition = position;
        super.onPageSelected(position);
    }
}
