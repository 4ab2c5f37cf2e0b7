/*
 * Opens a plain page titled for PK records; start passes empty text, and getPageTitle supplies the
 * title.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * PK记录
 */
public class SpokenPkRecordActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, SpokenPkRecordActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "PK记录";
    }
}
