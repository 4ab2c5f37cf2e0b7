/*
 * Placeholder tab that shows a fixed label in the shared plain-tab layout, with no data loading or
 * state.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;

/**
 * 英语首页“课外提升”
 */
public class HomeExtraCourseFragment extends BaseVpFragment {

    public static HomeExtraCourseFragment newInstance() {
        return new HomeExtraCourseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plain_tab;
    }

    /**
     * Expects rootView to hold the inflated getLayoutId layout, which must include tv_tab_content.
     */
    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_tab_content)).setText("课外提升");
    }
}
