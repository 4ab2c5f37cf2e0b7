/*
 * A plain page for one subject's homework; the detail line shows the subject id, plus the type
 * when one is given.
 */
package com.pelbelor.xxxx.aphone.common.activity.homework;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 待完成的作业；type 1 为待完成
 */
public class FillHomeworkActivity extends PlainPageActivity {

    /**
     * Without a type, the detail holds only the subject id.
     */
    public static void start(Context context, int subjectId) {
        open(context, FillHomeworkActivity.class, "科目：" + subjectId);
    }

    public static void start(Context context, int subjectId, int type) {
        open(context, FillHomeworkActivity.class, "科目：" + subjectId + "，类别：" + type);
    }

    /**
     * Same as the three-argument start: the detail shows both the subject id and the type.
     */
    public static void startWithType(Context context, int subjectId, int type) {
        start(context, subjectId, type);
    }

    @Override
    protected String getPageTitle() {
        return "作业";
    }
}
