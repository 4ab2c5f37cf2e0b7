/*
 * A plain page titled 我的班级; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 我的班级
 */
public class MyClassActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, MyClassActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "我的班级";
    }
}
