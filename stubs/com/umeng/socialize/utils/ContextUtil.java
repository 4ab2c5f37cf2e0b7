// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /** The package name of the application that set up UMShareAPI ("" before that). */
    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
