/*
 * Placeholder tab that reuses the plain-tab layout and shows a fixed label; it loads nothing and
 * keeps no state.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;

/**
 * 英语首页“乐配音”
 */
public class HomeDubFragment extends BaseVpFragment {

    public static HomeDubFragment newInstance() {
        return new HomeDubFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plain_tab;
    }

    /**
     * Expects rootView to hold the inflated getLayoutId layout, which contains tv_tab_content.
     */
    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_tab_content)).setText("乐配音");
    }
}
