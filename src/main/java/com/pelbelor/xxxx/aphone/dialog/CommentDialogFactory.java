/*
 * Creates and shows a MessageDialog saying that the content needs membership, with one 知道了 button.
 * The public methods differ only in their message and in whether a dismiss listener is attached.
 * The class also reads and writes the mobile network tip setting through PrefsUtil.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.velvalix.frame.diandu.utils.PrefsUtil;

/**
 * 未开通功能时的提示框，以及移动网络提示开关（点读视频播放时读取同一设置）
 */
public class CommentDialogFactory {
    private static final String KEY_WIFI_TIP = "pref_show_wifi_tip";

    /**
     * featureKey 为未开通的功能标识，source 为来源页面；finishOnClose 为 true 时关闭提示框同时关闭当前页面
     */
    public static MessageDialog showDialog(Context context, boolean finishOnClose, String featureKey, String source) {
        // General message, no dismiss listener.
        return showDialog(context, finishOnClose, featureKey, source, "该内容需要开通会员后使用", null);
    }

    public static MessageDialog showEnglishDialog(Context context, boolean finishOnClose, String featureKey, String source,
                                                  DialogInterface.OnDismissListener dismissListener) {
        return showDialog(context, finishOnClose, featureKey, source, "英语作业讲评需要开通会员后继续观看", dismissListener);
    }

    public static MessageDialog showChineseDialog(Context context, boolean finishOnClose, String featureKey, String source,
                                                  DialogInterface.OnDismissListener dismissListener) {
        return showDialog(context, finishOnClose, featureKey, source, "语文作业讲评需要开通会员后继续观看", dismissListener);
    }

    public static MessageDialog showMathDialog(Context context, boolean finishOnClose, String featureKey, String source,
                                               DialogInterface.OnDismissListener dismissListener) {
        return showDialog(context, finishOnClose, featureKey, source, "数学作业讲评需要开通会员后继续观看", dismissListener);
    }

    /**
     * Shows the dialog before returning it, so callers receive a dialog that is already open.
     */
    private static MessageDialog showDialog(final Context context, final boolean finishOnClose, String featureKey, String source,
                                            String message, DialogInterface.OnDismissListener dismissListener) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The page is closed only when the context is an Activity; with any other context,
                // only the dialog closes.
                if (finishOnClose && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // Only a non-null listener is attached.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
        return dialog;
    }

    public static boolean isWifiTipEnabled(Context context) {
        // Defaults to true, so the tip shows until it is turned off.
        return PrefsUtil.getBooleanPref(context, KEY_WIFI_TIP, true);
    }

    public static void setWifiTipEnabled(Context context, boolean enabled) {
        PrefsUtil.putBooleanPref(context, KEY_WIFI_TIP, enabled);
    }
}
