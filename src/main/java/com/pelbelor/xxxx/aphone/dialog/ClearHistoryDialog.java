/*
 * A centered confirmation dialog that cannot be cancelled. Cancel only dismisses it, while confirm
 * dismisses it and then calls the ConfirmListener passed to newInstance. The first onCreateDialog
 * builds the dialog, injects the views into the fields and wires both buttons to onClick.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;

import zhl.common.base.BaseDialogFragment;

/**
 * Confirmation dialog for clearing history; only its two buttons close it, and a copy restored
 * with a recreated page closes itself.
 */
public class ClearHistoryDialog extends BaseDialogFragment{

	/**
	 * Filled by ViewUtils.inject in onCreateDialog and null until then.
	 */
	@ViewInject(R.id.tv_hint)
    TextView hintView;
	
	@ViewInject(R.id.tv_cancel)
    TextView cancelButton;

	@ViewInject(R.id.tv_confirm)
    TextView confirmButton;

    /**
     * Built once and reused, so later onCreateDialog calls return the same dialog without
     * injecting again.
     */
    private Dialog dialog;
    private ConfirmListener listener;
    
    public static ClearHistoryDialog newInstance(ConfirmListener listener) {
    	ClearHistoryDialog dialog = new ClearHistoryDialog();
        // Held only in this field, not in arguments; a restored dialog has none and closes.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored with a recreated activity: the listener is gone, so a confirm would clear nothing.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.clear_history_dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Both the Dialog and the fragment are made non-cancelable, so back press and outside
            // touch leave it open.
            dialog.setCancelable(false);
            setCancelable(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Injection needs the content view set above, and initEvents comes after it
                // because it uses the injected buttons.
                ViewUtils.inject(this, window.getDecorView());
                initViews();
                initEvents();
            }
        }
        return dialog;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
    	cancelButton.setOnClickListener(this);
    	confirmButton.setOnClickListener(this);
    }

    @Override
	@SensorsDataInstrumented
    public void onClick(View v) {
    	
        switch (v.getId()) {
	        case R.id.tv_confirm:
	        	// The dialog is dismissed before the callback runs.
	        	dismissAllowingStateLoss();
				if (listener != null) {
					listener.onConfirm();
				}
	            break;
	        case R.id.tv_cancel:
	            dismissAllowingStateLoss();
	            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	public interface ConfirmListener {
		void onConfirm();
	}
}
