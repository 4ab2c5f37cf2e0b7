package com.velvalix.frame.diandu.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏适配
 */
public class StatusBarUtils {

    /**
     * With a translucent status bar the content starts under it, so the view is pushed down by the
     * status bar's height.
     */
    public static void fitStatusBar(Activity activity, View view) {
        int height = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
