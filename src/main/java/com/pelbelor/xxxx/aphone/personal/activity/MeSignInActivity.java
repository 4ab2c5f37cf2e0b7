/*
 * A plain page titled 签到; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 每日签到
 */
public class MeSignInActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, MeSignInActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "签到";
    }
}
