/*
 * Builds a prompt dialog in code: an optional image, a message and two equal-width buttons that
 * report 0 for left and 1 for right. Builder sets the texts, image, listener and cancelability;
 * the message and padding are set on the built dialog afterwards. onCreateDialog assembles the
 * views from these fields and keeps the message view, so setMessage can change the text while the
 * dialog is showing.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import zhl.common.base.BaseDialogFragment;

/**
 * 拍照批改的提示弹窗：可选的图片、一段提示文字、左右两个按钮（左 0，右 1）
 */
public class AISimpleDialog extends BaseDialogFragment {

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    private String leftText;
    private String rightText;
    private int imageRes;
    private String message;
    private int contentPadding;
    private OnButtonClickListener listener;
    /**
     * Null until onCreateDialog runs; before that, setMessage only stores the text.
     */
    private TextView messageView;

    public static class Builder {
        private String leftText;
        private String rightText;
        private int imageRes;
        /**
         * True by default, so back and outside touches close the dialog unless the caller turns
         * this off.
         */
        private boolean cancelable = true;
        private OnButtonClickListener listener;

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public Builder setImage(int res) {
            this.imageRes = res;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies the builder's values into plain fields, not into arguments. A fragment that the
         * system recreates therefore starts with default values.
         */
        public AISimpleDialog build() {
            AISimpleDialog dialog = new AISimpleDialog();
            dialog.leftText = leftText;
            dialog.rightText = rightText;
            dialog.imageRes = imageRes;
            dialog.listener = listener;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    /**
     * 提示文字左右的留白（dp）
     */
    public AISimpleDialog setContentPadding(int dp) {
        // Read only in onCreateDialog, so it must be set before the dialog is shown. 0 gives the
        // message no padding.
        this.contentPadding = dp;
        return this;
    }

    public AISimpleDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Pixel value from ChannelUtil.dip2px. The message gets the full value on its left and
        // right and half of it above and below; for example, 40 px gives 40 left and right and 20
        // top and bottom.
        int padding = ChannelUtil.dip2px(getActivity(), contentPadding);
        // 0 means no image was set, because the builder's imageRes starts at 0.
        if (imageRes != 0) {
            ImageView image = new ImageView(getActivity());
            image.setImageResource(imageRes);
            root.addView(image);
        }
        messageView = new TextView(getActivity());
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding / 2, padding, padding / 2);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(getActivity());
        // Both buttons have width 0 and weight 1, so they split the row evenly.
        buttons.addView(button(leftText, 0, "#666666"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(rightText, 1, "#5EA900"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        return dialog;
    }

    private TextView button(String text, final int which, String color) {
        TextView button = new TextView(getActivity());
        // Null or empty text falls back to 确认 on the right button and 取消 on the left.
        button.setText(TextUtils.isEmpty(text) ? (which == 1 ? "确认" : "取消") : text);
        button.setTextColor(Color.parseColor(color));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back. Allowing state loss means a click after the
                // activity has saved its state does not throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onButtonClick(which);
                }
            }
        });
        return button;
    }
}
