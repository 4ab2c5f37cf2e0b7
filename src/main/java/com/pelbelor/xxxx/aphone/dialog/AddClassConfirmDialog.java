/*
 * Asks whether to join the class whose name is stored in the arguments. The layout comes from
 * getLayoutId, and the base class hands it to initViews, which fills in the question and routes
 * both buttons to onClick.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;

/**
 * 确认加入班级
 */
public class AddClassConfirmDialog extends BaseNoTitileDialogFragment {
    private OnActionListener listener;

    /**
     * The name is kept in arguments so the question can be rebuilt if the fragment is recreated.
     */
    public static AddClassConfirmDialog newInstance(String className) {
        AddClassConfirmDialog dialog = new AddClassConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("className", className);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_class_confirm;
    }

    @Override
    public void initViews(ItemViewHolder holder, BaseNoTitileDialogFragment dialogFragment) {
        ((TextView) holder.getView(R.id.tv_add_class_hint)).setText("确定加入" + getArguments().getString("className") + "吗？");
        // Both buttons use this fragment as their click handler; onClick tells them apart by view
        // id.
        holder.setOnClickListener(R.id.tv_add_class_cancel, this);
        holder.setOnClickListener(R.id.tv_add_class_confirm, this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for either button. Any view other than the confirm button counts as
        // cancel, and nothing is reported without a listener.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_add_class_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }
}
