/*
 * Launches itself through the base start with its own class, so the showTitle flag decides whether
 * the title bar is visible.
 */
package com.pelbelor.xxxx.aphone.english.activity.discover;

import android.content.Context;

/**
 * 通用网页页面；showTitle 为 false 时不显示标题栏，由网页自己画标题
 */
public class CommonWebViewActivity extends WebViewActivity {

    public static void start(Context context, String url, boolean showTitle) {
        start(context, CommonWebViewActivity.class, url, showTitle);
    }
}
