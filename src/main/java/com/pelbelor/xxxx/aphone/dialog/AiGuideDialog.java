/*
 * Builds the guide dialog in code from the RspAiResourceContent parcel stored under "rspdata": its
 * content is rendered as HTML above a single 我知道了 text. Tapping that text stores true under
 * ai_show_guide through PreferenceUtil and closes the dialog.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.english.entity.ai.RspAiResourceContent;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;

import zhl.common.base.BaseDialogFragment;

/**
 * 拍照引导：显示参数 "rspdata" 中的引导内容；点"我知道了"后不再显示（ai_show_guide）
 */
public class AiGuideDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing parcel leave content null, which shows an empty text
        // instead of failing.
        RspAiResourceContent content = getArguments() == null ? null : (RspAiResourceContent) getArguments().getParcelable("rspdata");
        Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        TextView text = new TextView(getActivity());
        text.setTextColor(Color.parseColor("#333333"));
        // Html.fromHtml turns the content markup into styled text.
        text.setText(content == null || content.content == null ? "" : Html.fromHtml(content.content));
        root.addView(text);
        TextView ok = new TextView(getActivity());
        ok.setText("我知道了");
        ok.setTextColor(Color.parseColor("#5EA900"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, 30, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tap writes the flag; closing the dialog any other way leaves
                // ai_show_guide as it was.
                PreferenceUtil.putBoolean(getActivity(), "ai_show_guide", true);
                dismissAllowingStateLoss();
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        return dialog;
    }
}
