/*
 * Shows a list of fragments as pages. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the pager drop all of its current pages and build them again from the
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments. A new list (or the same list refilled) replaces every page.
 */
public class Spot13PagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;

    public Spot13PagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        // Because of POSITION_NONE below, this rebuilds every page, even when the same list object
        // is passed back after being refilled.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages and no error.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
