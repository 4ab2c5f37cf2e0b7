/*
 * Static dialog with a title, a fixed explanation of the levels and one button that only closes
 * it, since its click listener is null.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * ABC 绘本级别说明
 */
public class AbcLevelHelpDialog extends DialogFragment {

    public static AbcLevelHelpDialog newInstance() {
        return new AbcLevelHelpDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("级别说明")
                .setMessage("绘本按难度分级，级别越高，词汇和句子越多。从适合自己的级别开始阅读。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
