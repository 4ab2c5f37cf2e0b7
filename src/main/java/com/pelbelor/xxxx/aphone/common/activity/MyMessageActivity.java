/*
 * A plain page whose detail line shows the remark passed to start; a null remark shows as empty
 * text.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;

/**
 * 我的消息
 */
public class MyMessageActivity extends PlainPageActivity {

    public static void start(Context context, String remark) {
        open(context, MyMessageActivity.class, remark);
    }

    @Override
    protected String getPageTitle() {
        return "我的消息";
    }
}
