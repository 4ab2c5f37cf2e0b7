/*
 * Opens a plain page with a fixed title and an empty text, since start takes no arguments beyond
 * the context.
 */
package com.pelbelor.xxxx.aphone.english.activity.famousteacher;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 名师课堂专题
 */
public class FamousTeacherTopicActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, FamousTeacherTopicActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "名师课堂";
    }
}
