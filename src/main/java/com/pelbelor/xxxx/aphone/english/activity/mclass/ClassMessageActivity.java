/*
 * Opens a plain page with a fixed title and an empty text, since start takes only the context.
 */
package com.pelbelor.xxxx.aphone.english.activity.mclass;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 班级消息
 */
public class ClassMessageActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, ClassMessageActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "班级消息";
    }
}
