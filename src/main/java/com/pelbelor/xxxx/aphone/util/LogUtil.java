package com.pelbelor.xxxx.aphone.util;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "xxxx";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
