/*
 * Wraps a fixed dialog layout and exposes setters for its title, message and two buttons. Each
 * button setter sets the text and listener and makes that button visible; nothing here dismisses
 * the dialog, so a listener must do that itself.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;

/**
 * 通用提示框：标题、内容，以及确定/取消两个按钮（未设置的按钮不显示）
 */
public class MessageDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public MessageDialog(Context context) {
        // The style comes from the app's resources and controls the dialog window's look.
        super(context, R.style.dim_dialog);
        setContentView(R.layout.dialog_message);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        positiveButton = (TextView) findViewById(R.id.tv_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.tv_dialog_negative);
    }

    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces Dialog's own title handling so text goes to the layout's title view, which also
     * becomes visible; a later setShowTitle(false) can hide it again.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    /**
     * Calling this again replaces both the text and the previous listener.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
