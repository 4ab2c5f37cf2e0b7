/*
 * Opens a plain page with a fixed title and either no text or a text naming the grade, volume and
 * book type.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 课本点读
 */
public class ReadBookActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, ReadBookActivity.class, "");
    }

    public static void start(Context context, int gradeId, int volumeId, int bookType) {
        // gradeId 3, volumeId 1 and bookType 2 give "年级：3，册：1，课本类型：2".
        open(context, ReadBookActivity.class, "年级：" + gradeId + "，册：" + volumeId + "，课本类型：" + bookType);
    }

    @Override
    protected String getPageTitle() {
        return "课本点读";
    }
}
