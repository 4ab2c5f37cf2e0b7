/*
 * initView builds the six tabs and a listener that copies the selected tab's title into the text
 * view. initData then selects the starting tab from the arguments.
 */
package com.pelbelor.xxxx.aphone.quality.fragment;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;

/**
 * 素质页：六个内页签（跳转 67–72 依次打开第 0–5 个），初始页签由参数 KEY_TAB_INDEX 给出
 */
public class QualityFragment extends BaseVpFragment {
    private static final String[] TAB_TITLES = {"栏目一", "栏目二", "栏目三", "栏目四", "栏目五", "栏目六"};
    private TabLayout tabLayout;
    private TextView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quality;
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_quality_inner);
        contentView = (TextView) rootView.findViewById(R.id.tv_quality_content);
        // The listener is registered before the tabs are added. TabLayout selects the first tab as
        // it is added, so the text is filled right away.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                contentView.setText(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (String title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void initData() {
        // Without arguments or without the key, tab 0 is used.
        selectTab(getArguments() == null ? 0 : getArguments().getInt(KEY_TAB_INDEX, 0));
    }

    public void selectTab(int index) {
        // Out-of-range indices and calls made before initView are ignored; 6 leaves the current
        // tab selected.
        if (tabLayout != null && index >= 0 && index < tabLayout.getTabCount()) {
            tabLayout.getTabAt(index).select();
        }
    }
}
