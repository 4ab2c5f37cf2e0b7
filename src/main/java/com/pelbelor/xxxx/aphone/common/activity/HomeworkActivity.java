/*
 * A plain page for one homework, whose detail line shows the homework id and subject id passed to
 * start.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;

/**
 * 作业
 */
public class HomeworkActivity extends PlainPageActivity {

    public static void start(Context context, int homeworkId, int subjectId) {
        open(context, HomeworkActivity.class, "作业：" + homeworkId + "，科目：" + subjectId);
    }

    @Override
    protected String getPageTitle() {
        return "作业";
    }
}
