/*
 * Practice page; start opens it with a line giving the question count.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseResourceEntity;

/**
 * 巩固练习做题
 */
public class ChinesePracticeQuestionActivity extends PlainPageActivity {

    /**
     * Expects a non-null entity; a null qInfoEntities counts as 0, and 12 entries give 共 12 题.
     */
    public static void start(Context context, CourseResourceEntity entity) {
        open(context, ChinesePracticeQuestionActivity.class,
                "共 " + (entity.qInfoEntities == null ? 0 : entity.qInfoEntities.size()) + " 题");
    }

    @Override
    protected String getPageTitle() {
        return "巩固练习";
    }
}
