/*
 * Shows a dimmed, centered dialog with a close icon and a link button. Any click closes it, and
 * the link button first opens the personal info page in a web view. The Dialog is built once and
 * cached in the dialog field.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;

import zhl.common.base.BaseDialogFragment;

public class GetVIPDialog extends BaseDialogFragment {
    private Dialog dialog;

    @ViewInject(value = R.id.iv_close)
    ImageView closeButton;

    @ViewInject(value = R.id.tv_jump_detail)
    TextView jumpButton;

    public static GetVIPDialog newInstance() {
        GetVIPDialog dialog = new GetVIPDialog();
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.get_vip_dialog);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The height is 65% of the screen height in pixels, e.g. 1920 × 0.65 = 1248.
            dialog.getWindow().getAttributes().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);
            // Injection must run before bindListeners, which uses the injected closeButton and
            // jumpButton.
            ViewUtils.inject(this, dialog.getWindow().getDecorView());
            bindListeners();
            initViews();
        }

        return dialog;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        closeButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_jump_detail:
                // The URL is built from the configured personal info address, the English subject
                // id and a fixed page title.
                CommonWebViewActivity.start(getContext(), UrlBuilder.build(AppConfig.PERSONAL_INFO_URL, SubjectEnum.ENGLISH.getSubjectId(), "个人信息完善"), true);
                break;
        }
        // Runs for every click, including the close icon, which has no case of its own.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
