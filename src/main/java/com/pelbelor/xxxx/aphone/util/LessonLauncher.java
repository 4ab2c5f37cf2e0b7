/*
 * Opens the spoken-English main screen from the stored activity. release drops the activity so
 * later launches do nothing.
 */
package com.pelbelor.xxxx.aphone.util;

import android.app.Activity;

import com.pelbelor.xxxx.aphone.english.activity.study.SpokenMainActivity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonEntity;

/**
 * 打开口语关卡；mode 2 闯关，3 PK
 */
public class LessonLauncher {
    private Activity activity;

    public LessonLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(LessonEntity lesson, int mode) {
        // After release the activity is null and the call is a no-op.
        if (activity != null) {
            SpokenMainActivity.start(activity);
        }
    }

    public void release() {
        activity = null;
    }
}
