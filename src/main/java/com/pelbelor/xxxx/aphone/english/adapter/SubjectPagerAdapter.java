/*
 * Pages the subject home screen by passing titles and fragments to FragmentTitlePagerAdapter, and
 * gives getItem the narrower BaseFragment return type.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelbelor.xxxx.aphone.english.adapter.ai.FragmentTitlePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 学科首页的分页：标题与页面按下标一一对应，页面为 BaseFragment
 */
public class SubjectPagerAdapter extends FragmentTitlePagerAdapter {

    public SubjectPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        // The fragments are copied into a new List of Fragment, because a List of BaseFragment
        // cannot be passed where a List of Fragment is expected.
        super(fm, titles, new ArrayList<Fragment>(fragments));
    }

    @Override
    public BaseFragment getItem(int position) {
        // The cast relies on the list handed up holding only BaseFragment instances.
        return (BaseFragment) super.getItem(position);
    }
}
