/*
 * Shows a centered, full-width dialog with a close icon and a start button, and reports a press of
 * start to the caller's listener. onCreateDialog builds the Dialog once and caches it in a field.
 * It then injects the annotated views from the window and wires both views to onClick. onClick
 * dismisses for either view; only start also calls the listener, which newInstance stores.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;

import zhl.common.base.BaseDialogFragment;

public class ChooseListenerWriteTypeDialog extends BaseDialogFragment {

    @ViewInject(R.id.iv_close)
    private ImageView closeIcon;

    @ViewInject(R.id.tv_start)
    private TextView startView;

    /**
     * Cached result of onCreateDialog; while non-null, later calls return this same Dialog without
     * re-injecting views or re-binding listeners.
     */
    private Dialog dialog;
    private OnStartListener listener;

    /**
     * The listener may be null; onClick checks for null before calling onStart.
     */
    public static ChooseListenerWriteTypeDialog newInstance(OnStartListener listener) {
        ChooseListenerWriteTypeDialog dialog = new ChooseListenerWriteTypeDialog();
        dialog.listener = listener;

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_wlw_switch_type);
            dialog.setCanceledOnTouchOutside(true);

            Window win = dialog.getWindow();
            if (win != null) {
                win.setGravity(Gravity.CENTER);
                win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Injection has to run before bindListeners, because closeIcon and startView stay
                // null until the ViewInject fields are filled from the decor view; if the window
                // is null, neither step runs and the views never get click handlers.
                ViewUtils.inject(this, win.getDecorView());

                initData();
                bindListeners();
            }
        }

        return dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        closeIcon.setOnClickListener(this);
        startView.setOnClickListener(this);
    }

    @Override
    public void attachToActivity(FragmentActivity fa) {
        super.attachToActivity(fa);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            // Dismisses first and only then notifies the listener, so onStart runs after the
            // dialog has been asked to close.
            case R.id.tv_start:
                dismiss();
                if (listener != null)
                    listener.onStart();
                break;
        }

        // Runs after the switch for every click, including ids that match neither case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnStartListener {

        void onStart();

    }

}
