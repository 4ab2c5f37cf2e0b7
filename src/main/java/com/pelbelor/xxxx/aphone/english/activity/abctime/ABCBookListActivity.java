/*
 * Page titled ABC绘本, started through PlainPageActivity.open with text naming the level, e.g. 级别：3
 * for level 3.
 */
package com.pelbelor.xxxx.aphone.english.activity.abctime;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * ABC绘本
 */
public class ABCBookListActivity extends PlainPageActivity {

    public static void start(Context context, int levelId) {
        open(context, ABCBookListActivity.class, "级别：" + levelId);
    }

    @Override
    protected String getPageTitle() {
        return "ABC绘本";
    }
}
