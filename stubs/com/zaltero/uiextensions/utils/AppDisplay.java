/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): screen density helper.
 */
package com.zaltero.uiextensions.utils;

import android.content.Context;

public class AppDisplay {
    private static AppDisplay instance;
    private final float density;

    private AppDisplay(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized AppDisplay getInstance(Context context) {
        if (instance == null) {
            instance = new AppDisplay(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public float dp2px(float dp) {
        return dp * density + 0.5f;
    }
}
