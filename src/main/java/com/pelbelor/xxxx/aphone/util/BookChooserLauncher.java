/*
 * Opens the English textbook chooser screen and passes backPressed through unchanged. It picks the
 * Hyw variant when the app's package name is one of two hard-coded names, and the standard screen
 * otherwise.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import com.pelbelor.xxxx.aphone.english.activity.home.ChooseEnglishBookActivity;
import com.pelbelor.xxxx.aphone.english.activity.home.HywChooseEnglishBookActivity;

/**
 * 启动选择新教材页面的工具类
 */

public class BookChooserLauncher {

    public static void launchBookChooser(Context context, boolean backPressed) {
        if (context.getPackageName().equals("com.pelbelor.hyw.aphone") || context.getPackageName().equals("com.pelbelor.yhxx.aphone")) {
            HywChooseEnglishBookActivity.start(context, backPressed);
        } else {
            ChooseEnglishBookActivity.start(context, backPressed);
        }
    }
}
