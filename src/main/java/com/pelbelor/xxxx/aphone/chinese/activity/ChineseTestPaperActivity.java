/*
 * Test paper page; start passes the subject's enum constant name as its text, so subject must not
 * be null.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 试卷
 */
public class ChineseTestPaperActivity extends PlainPageActivity {

    public static void start(Context context, SubjectEnum subject) {
        open(context, ChineseTestPaperActivity.class, "科目：" + subject.name());
    }

    @Override
    protected String getPageTitle() {
        return "试卷";
    }
}
