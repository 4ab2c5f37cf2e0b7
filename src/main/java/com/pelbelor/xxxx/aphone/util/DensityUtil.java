/*
 * Converts dp to pixels by scaling with the display density and rounding; dp2px and dpToPx
 * delegate to dip2px.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

/**
 * dp 与像素的换算（三种写法同一换算）
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values. For example, 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
