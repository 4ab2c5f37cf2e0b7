/*
 * A plain page titled 个人信息; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 个人信息
 */
public class MeUserInfoActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, MeUserInfoActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "个人信息";
    }
}
