/*
 * Asks for one line of text in a layout-based dialog. newInstance puts the title, hint, confirm
 * label and input type into arguments; initViews applies them to the views; onClick reports either
 * cancel or the entered text. With autoDismiss off, confirm leaves the dialog open so the caller
 * can check the text first.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;

/**
 * 输入框对话框：标题、输入提示、确认按钮文字和输入类型（InputType）由 newInstance 给出
 */
public class InputDialog extends BaseNoTitileDialogFragment {
    private EditText inputView;
    /**
     * True by default, so confirm closes the dialog unless setAutoDismiss(false) is called.
     */
    private boolean autoDismiss = true;
    private OnInputListener listener;

    public static InputDialog newInstance(String title, String hint, String confirmText, int inputType) {
        InputDialog dialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("confirm", confirmText);
        bundle.putInt("inputType", inputType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * false 时点确认不关闭对话框，由调用方在输入有效后关闭
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void initViews(ItemViewHolder holder, BaseNoTitileDialogFragment dialogFragment) {
        Bundle args = getArguments();
        ((TextView) holder.getView(R.id.tv_input_title)).setText(args.getString("title"));
        ((TextView) holder.getView(R.id.tv_input_confirm)).setText(args.getString("confirm"));
        // Kept so onClick can read the text at the moment confirm is tapped.
        inputView = (EditText) holder.getView(R.id.et_input);
        inputView.setHint(args.getString("hint"));
        // The caller's int goes straight to EditText.setInputType without any check.
        inputView.setInputType(args.getInt("inputType"));
        holder.setOnClickListener(R.id.tv_input_cancel, this);
        holder.setOnClickListener(R.id.tv_input_confirm, this);
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses, whatever autoDismiss is, and then notifies the listener.
        if (v.getId() == R.id.tv_input_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.tv_input_confirm) {
            // With autoDismiss off, the dialog stays open and the listener has to close it.
            if (autoDismiss) {
                dismiss();
            }
            if (listener != null) {
                // The text is passed exactly as typed, including empty text and spaces; any checks
                // are left to the listener.
                listener.onInput(inputView.getText().toString());
            }
        }
    }

    public interface OnInputListener {
        void onCancel();

        void onInput(String text);
    }
}
