package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The module pages of the information tabs, kept as the spot home keeps its pages.
 */
public class InformationPagerAdapter extends Spot13PagerAdapter {

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        // Its parent reports POSITION_NONE, so every page is rebuilt on each notifyDataSetChanged.
        super(fm, list);
    }
}
