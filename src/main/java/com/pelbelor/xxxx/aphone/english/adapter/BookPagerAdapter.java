/*
 * Feeds a ViewPager from two parallel lists: the page at index i is pages.get(i) and its tab title
 * is titles.get(i).
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 选书窗口的分页：页面与标题按下标一一对应
 */
public class BookPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> pages;
    private List<String> titles;

    /**
     * Both lists are held by reference, so adding to pages without adding to titles makes
     * getPageTitle throw IndexOutOfBoundsException for the extra page.
     */
    public BookPagerAdapter(FragmentManager fm, List<BaseFragment> pages, List<String> titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from pages alone; titles must be at least as long.
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
