/*
 * Pages through a fixed, caller-built list of fragments, one page per list entry.
 */
package com.pelbelor.xxxx.aphone.english.adapter.ai;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;


    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for this
        // position, so each list instance is handed over once and then kept.
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

}
