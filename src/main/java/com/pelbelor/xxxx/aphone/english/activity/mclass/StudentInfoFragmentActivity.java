/*
 * Opens a plain page with a fixed title and a text naming the user id.
 */
package com.pelbelor.xxxx.aphone.english.activity.mclass;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 学生信息
 */
public class StudentInfoFragmentActivity extends PlainPageActivity {

    public static void start(Context context, long userId) {
        // userId 42 gives "学生：42".
        open(context, StudentInfoFragmentActivity.class, "学生：" + userId);
    }

    @Override
    protected String getPageTitle() {
        return "学生信息";
    }
}
