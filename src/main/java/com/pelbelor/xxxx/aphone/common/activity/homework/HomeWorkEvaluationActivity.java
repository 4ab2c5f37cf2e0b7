/*
 * A plain page for the teacher's evaluation, whose detail line shows the subject id passed to
 * start.
 */
package com.pelbelor.xxxx.aphone.common.activity.homework;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 老师对作业的评价
 */
public class HomeWorkEvaluationActivity extends PlainPageActivity {

    public static void start(Context context, int subjectId) {
        open(context, HomeWorkEvaluationActivity.class, "科目：" + subjectId);
    }

    @Override
    protected String getPageTitle() {
        return "老师评价";
    }
}
