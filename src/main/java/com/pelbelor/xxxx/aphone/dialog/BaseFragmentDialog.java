package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;

/**
 * 对话框基类：加载 getLayoutId() 的布局，再交给 initViews 绑定视图
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initViews(ItemViewHolder holder, BaseFragmentDialog dialogFragment);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 对话框把返回的视图设为 match_parent；放进 FrameLayout 后根布局保留自己的宽高
        FrameLayout frame = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), frame);
        initViews(new ItemViewHolder(frame), this);
        return frame;
    }

    /**
     * 背景变暗的程度，0 为不变暗，1 为全黑
     */
    public void setDimAmount(float amount) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
    }

    public void showDialog(FragmentManager fm) {
        show(fm, getClass().getSimpleName());
    }
}
