/*
 * Serves a fixed list of fragments to a pager, one page per entry. FragmentPagerAdapter keeps the
 * fragments it has made in the fragment manager and calls getItem only for a page it has not made
 * yet.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a view pager, one fragment each, in list order.
 */
public class ModHarvestStyle5FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ModHarvestStyle5FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference. If a caller changes it, the caller must also call
        // notifyDataSetChanged to make the pager see the change.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
