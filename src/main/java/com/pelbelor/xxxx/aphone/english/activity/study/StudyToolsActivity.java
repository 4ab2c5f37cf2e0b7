/*
 * Opens a plain page titled for study tools; start passes empty text and getPageTitle supplies the
 * title.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 学习工具
 */
public class StudyToolsActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, StudyToolsActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "学习工具";
    }
}
