/*
 * Pages through a caller-built list of fragments and labels each page from a parallel list of
 * titles.
 */
package com.pelbelor.xxxx.aphone.english.adapter.ai;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentTitlePagerAdapter
 *
 */

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;


    public FragmentTitlePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as fragments, so titles must hold at least as
        // many entries as fragments or this lookup throws.
        return titles.get(position);
    }

}
