/*
 * Dialog for rejecting a class application with a typed reason. The content is sized to a fixed
 * 315 by 300 dp and centered, and its annotated views are injected before the click handlers are
 * bound. The two preset buttons each replace the input text with a canned reason and mark only
 * themselves as selected. The go button passes the non-empty input to the listener and closes the
 * dialog; empty input only shows a toast.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import zhl.common.base.BaseDialogFragment;

public class ClassRejectApplyDialog extends BaseDialogFragment {

    @ViewInject(R.id.btn_reject1)
    Button reject1Button;

    @ViewInject(R.id.btn_reject2)
    Button reject2Button;

    @ViewInject(R.id.btn_go)
    Button goButton;

    @ViewInject(R.id.et_msg)
    private EditText reasonInput;


    /**
     * Built once on the first onCreateDialog call and returned unchanged afterwards.
     */
    private Dialog dialog;
    private OnRejectReasonListener listener;

    public static ClassRejectApplyDialog newInstance(OnRejectReasonListener listener) {
        ClassRejectApplyDialog dialog = new ClassRejectApplyDialog();
        dialog.listener = listener;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.me_class_reject_apply_dialog);
            // The dp sizes are converted to pixels for the current screen density; the window
            // attributes object is edited in place before the dialog is shown.
            dialog.getWindow().getAttributes().width = ChannelUtil.dip2px(getActivity(), 315.0F);
            dialog.getWindow().getAttributes().height = ChannelUtil.dip2px(getActivity(), 300.0F);
            dialog.getWindow().setGravity(Gravity.CENTER);

            // Must precede bindListeners, since the three buttons are null until injected from the
            // decor view.
            ViewUtils.inject(this, dialog.getWindow().getDecorView());
            bindListeners();
            initData();
        }

        return dialog;
    }


    @Override
    public void bindListeners() {
        goButton.setOnClickListener(this);
        reject1Button.setOnClickListener(this);
        reject2Button.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                // An empty reason keeps the dialog open and shows a toast, so the listener never
                // receives an empty string.
                if (ChannelUtil.isEmpty(reasonInput.getText().toString())) {
                    showToast("请填写拒绝的理由");
                } else {
                    if (listener != null)
                        listener.onReasonSubmitted(reasonInput.getText().toString());

                    // Unlike the preset buttons, only a successful submit closes the dialog, and
                    // it does so after the listener has been called.
                    dismiss();
                }
                break;

            case R.id.btn_reject1:
                // Marks this preset as selected and clears the other, so at most one preset
                // appears chosen at a time.
                reject1Button.setSelected(true);
                reject2Button.setSelected(false);

                // Clearing first makes the preset replace whatever was typed rather than extend
                // it; the user can still edit the text before pressing go.
                reasonInput.setText("");
                reasonInput.append("你不是我们班上的，请加入你自己的班级！");
                break;

            case R.id.btn_reject2:
                reject1Button.setSelected(false);
                reject2Button.setSelected(true);

                reasonInput.setText("");
                reasonInput.append("无法确认你的身份，请在申请的时候填写你的真实名字！");
                break;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnRejectReasonListener {

        void onReasonSubmitted(String reason);

    }

}
