/*
 * Shows a modal confirmation dialog with a partly colored hint that closes only through its close
 * icon, cancel button or confirm button. Only confirm calls the listener given to newInstance.
 * onCreateDialog builds the Dialog once and caches it. It then injects the annotated view fields
 * from the window's decor view, wires the clicks and sets the hint.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import zhl.common.oauth.OauthApplicationLike;

public class EyeShieldCloseDialog extends BaseDialogFragment
{
    private Dialog dialog;
    /**
     * Set only by newInstance and may be null, which onClick checks before calling it.
     */
    private ConfirmListener listener;

    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_close)
    ImageView closeIcon;
    @ViewInject(R.id.tv_hint)
    TextView hintText;
    @ViewInject(R.id.tv_cancel)
    TextView cancelButton;
    @ViewInject(R.id.tv_confirm)
    TextView confirmButton;

    public static EyeShieldCloseDialog newInstance(ConfirmListener listener)
    {
        EyeShieldCloseDialog fragment = new EyeShieldCloseDialog();
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Later calls return the cached dialog, so the setup below runs once per fragment
        // instance.
        if (dialog == null)
        {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_eye_shield_close);
            dialog.setCanceledOnTouchOutside(false);
            // With both outside-touch and back-key cancel turned off, only the three buttons close
            // the dialog.
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            if (window != null)
            {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Injection fills the @ViewInject fields and must come before bindListeners, which
                // dereferences them.
                ViewUtils.inject(this, window.getDecorView());

                initViews();
                bindListeners();
            }
        }

        return dialog;
    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void bindListeners()
    {
        closeIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The span color is read through the application context that the shared oauth application
        // class returns.
        hintText.setText(buildHintText(OauthApplicationLike.getOauthApplicationContext()));
    }

    private SpannableStringBuilder buildHintText(Context context)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.eye_shield_dialog_hint));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.chinese_class_learn_gray_color));
        // Colors characters at indices 4 through 12, since the end index 13 is exclusive. The
        // resource string must be at least 13 characters long for setSpan to accept these bounds.
        builder.setSpan(foregroundColorSpan, 4, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
            {
                dismissAllowingStateLoss();
            }
            break;

            case R.id.tv_confirm:
            {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing.
                dismissAllowingStateLoss();

                if (listener != null)
                {
                    listener.onConfirm();
                }
            }
            break;

            case R.id.iv_close:
            {
                dismissAllowingStateLoss();
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ConfirmListener
    {
        void onConfirm();
    }
}
