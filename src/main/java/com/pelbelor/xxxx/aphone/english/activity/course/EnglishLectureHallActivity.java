/*
 * Opens a plain page titled by getPageTitle, passing a text built from the lecture id.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 名师讲堂
 */
public class EnglishLectureHallActivity extends PlainPageActivity {

    public static void start(Context context, int lectureId) {
        // For lectureId 12 the text is "讲堂：12".
        open(context, EnglishLectureHallActivity.class, "讲堂：" + lectureId);
    }

    @Override
    protected String getPageTitle() {
        return "名师讲堂";
    }
}
