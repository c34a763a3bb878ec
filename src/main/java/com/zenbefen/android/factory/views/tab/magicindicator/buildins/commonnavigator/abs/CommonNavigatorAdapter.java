package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read once per build; titles are then asked for indices 0 to getCount() - 1.
     */
    public abstract int getCount();

    /** The title of the page at index; a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, a View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
