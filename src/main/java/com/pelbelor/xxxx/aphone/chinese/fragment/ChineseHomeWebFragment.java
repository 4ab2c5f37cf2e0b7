/*
 * A fragment built through newInstance, which puts the page type int into the arguments under
 * web_type. Its view is a TextView created in code with fixed text; no layout is inflated.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zhl.common.base.BaseFragment;

/**
 * 语文首页的作文辅导页（网页内容，页面类型由 newInstance 给出）
 */
public class ChineseHomeWebFragment extends BaseFragment {

    public static ChineseHomeWebFragment newInstance(int webType) {
        ChineseHomeWebFragment fragment = new ChineseHomeWebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", webType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from getContext, so the fragment must be attached when this runs.
        TextView textView = new TextView(getContext());
        textView.setText("作文辅导");
        return textView;
    }
}
