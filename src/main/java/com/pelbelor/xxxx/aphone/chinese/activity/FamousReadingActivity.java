/*
 * A plain page screen for classic reading. start passes the label "类别：" followed by the type to
 * open; for example, type 3 gives "类别：3".
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 名著阅读
 */
public class FamousReadingActivity extends PlainPageActivity {

    public static void start(Context context, int type) {
        open(context, FamousReadingActivity.class, "类别：" + type);
    }

    @Override
    protected String getPageTitle() {
        return "名著阅读";
    }
}
