package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator: a View that shows its page chosen through View.setSelected.
 */
public interface IPagerTitleView {
}
