/*
 * Placeholder tab that inflates the shared plain-tab layout and writes a fixed label into its text
 * view; it holds no data or state.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;

/**
 * 赣教英语的“听力”页
 */
public class GJListenerFragment extends BaseVpFragment {

    public static GJListenerFragment newInstance() {
        return new GJListenerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plain_tab;
    }

    /**
     * Expects rootView to hold the inflated getLayoutId layout, which must contain tv_tab_content.
     */
    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_tab_content)).setText("听力");
    }
}
