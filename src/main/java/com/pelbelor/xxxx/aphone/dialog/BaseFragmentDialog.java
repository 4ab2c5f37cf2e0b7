/*
 * Narrows initViews so subclasses receive themselves typed as BaseFragmentDialog, and adds helpers
 * to dim the background and to show the dialog under its class's simple name.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;

/**
 * 对话框基类：与 BaseNoTitileDialogFragment 一样加载 getLayoutId() 的布局，再交给 initViews 绑定视图
 */
public abstract class BaseFragmentDialog extends BaseNoTitileDialogFragment {

    public abstract void initViews(ItemViewHolder holder, BaseFragmentDialog dialogFragment);

    @Override
    public void initViews(ItemViewHolder holder, BaseNoTitileDialogFragment dialogFragment) {
        // Passes the base class callback on to the narrower abstract one, handing over this
        // fragment rather than the given one.
        initViews(holder, this);
    }

    /**
     * 背景变暗的程度，0 为不变暗，1 为全黑
     */
    public void setDimAmount(float amount) {
        // There is no window before the dialog is created, so calling this earlier does nothing.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
    }

    public void showDialog(FragmentManager fm) {
        // The tag is the subclass's simple name, so two instances of the same subclass share it.
        show(fm, getClass().getSimpleName());
    }
}
