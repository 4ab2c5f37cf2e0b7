/*
 * A tab page of the subject home that takes a subject id in its arguments and shows a fixed label.
 */
package com.pelbelor.xxxx.aphone.common.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;

/**
 * 学科首页“老师作业”页
 */
public class FrameHomeworkFragment extends BaseVpFragment {
    private static final String ARG_SUBJECT_ID = "SUBJECT_ID_KEY";

    /**
     * Arguments survive when the framework recreates the fragment, so the subject id must be
     * passed here, not by constructor.
     */
    public static FrameHomeworkFragment newInstance(int subjectId) {
        FrameHomeworkFragment fragment = new FrameHomeworkFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT_ID, subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // BaseVpFragment inflates this layout once and reuses the view.
        return R.layout.fragment_plain_tab;
    }

    /**
     * Runs once, right after rootView is inflated, so the lookup is done on the new view.
     */
    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_tab_content)).setText("老师作业");
    }
}
