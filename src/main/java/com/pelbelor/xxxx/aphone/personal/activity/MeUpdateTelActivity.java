/*
 * A plain page titled 修改手机号; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 修改手机号
 */
public class MeUpdateTelActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, MeUpdateTelActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "修改手机号";
    }
}
