/*
 * Shows the fixed fragment_parent layout and loads no data of its own.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;

/**
 * 家长页（只在两个 hyw 包中显示）
 */
public class ParentFragment extends BaseVpFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent;
    }

    /**
     * 家长页没有内页签，任何 index 都显示同一页
     */
    public void selectTab(int index) {
    }
}
