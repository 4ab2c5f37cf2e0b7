/*
 * A plain page titled 已完成作业; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 已完成作业
 */
public class DoneHomeWorkActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, DoneHomeWorkActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "已完成作业";
    }
}
