/*
 * A plain page screen titled for character writing; start opens it through the inherited open
 * helper and hands that helper the given url.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 生字书写网页
 */
public class ChineseWordWebViewActivity extends PlainPageActivity {

    public static void start(Context context, String url) {
        open(context, ChineseWordWebViewActivity.class, url);
    }

    @Override
    protected String getPageTitle() {
        return "生字书写";
    }
}
