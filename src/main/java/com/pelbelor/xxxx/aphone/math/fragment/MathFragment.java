/*
 * The math tab page holds two inner pages, 同步辅导 and 老师作业, in a ViewPager driven by a
 * SlidingTabLayout. initView finds both views. initData then builds the pages and moves to
 * currentTab, a field inherited from BaseVpFragment.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.common.fragment.FrameHomeworkFragment;
import com.pelbelor.xxxx.aphone.english.adapter.SubjectPagerAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 数学模块 数学选项卡：同步辅导、老师作业
 */
public class MathFragment extends BaseVpFragment {
    public SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_math;
    }

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        ((TextView) rootView.findViewById(R.id.text_title)).setText("数学");
        // Titles and fragments are matched by position, so both lists must keep the same order and
        // length.
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("同步辅导");
        tabList.add("老师作业");
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(MathSynchronizeFragment2.newInstance());
        fragmentList.add(FrameHomeworkFragment.newInstance(SubjectEnum.MATH.getSubjectId()));
        viewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager(), tabList, fragmentList));
        // setViewPager comes after setAdapter because the tab layout reads its tabs from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);
        selectTab(currentTab);
    }

    /**
     * 选中指定位置的选项卡，位置无效时选中第一个
     */
    public void selectTab(int tab) {
        // An index outside 0 to tabCount-1 falls back to 0; with two tabs, 5 selects the first.
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(tab < 0 || tab >= tabLayout.getTabCount() ? 0 : tab, false);
        // currentTab is reset to 0 after every selection, so a later initData opens the first tab
        // unless currentTab is set again.
        currentTab = 0;
    }
}
