/*
 * Base for dialogs without a title bar. onCreateDialog removes the title from the dialog, and
 * onCreateView inflates getLayoutId() into a wrapping FrameLayout. It then hands that frame to
 * initViews through an ItemViewHolder for the subclass to fill. onClick does nothing by default,
 * so a subclass can pass this fragment as a click listener and override only what it needs.
 * display shows the dialog tagged with its class name.
 */
package com.pelbelor.xxxx.aphone.common.fragment;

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
import android.widget.Toast;

import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;

/**
 * 无标题栏的对话框基类：加载 getLayoutId() 的布局，再交给 initViews 绑定视图
 */
public abstract class BaseNoTitileDialogFragment extends DialogFragment implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews(ItemViewHolder holder, BaseNoTitileDialogFragment dialogFragment);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added; the dialog has none yet at
        // this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 对话框把返回的视图设为 match_parent；放进 FrameLayout 后根布局保留自己的宽高
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Passing frame as root attaches the inflated layout to it and keeps the layout's own
        // sizes.
        inflater.inflate(getLayoutId(), frame);
        // Subclasses find views through the holder, which looks them up inside frame and caches
        // them.
        initViews(new ItemViewHolder(frame), this);
        return frame;
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        // getContext is null once the fragment is detached, so the toast is skipped instead of
        // crashing.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void display(FragmentManager fm) {
        // The tag is the subclass's simple name, so findFragmentByTag with that name finds the
        // showing dialog.
        show(fm, getClass().getSimpleName());
    }
}
