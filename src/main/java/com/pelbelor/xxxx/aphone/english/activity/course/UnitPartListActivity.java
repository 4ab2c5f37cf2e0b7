/*
 * Opens a plain page with a fixed title and a text naming the source id.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 单元学习
 */
public class UnitPartListActivity extends PlainPageActivity {

    public static void start(Context context, int sourceId) {
        // sourceId 3 gives "单元：3".
        open(context, UnitPartListActivity.class, "单元：" + sourceId);
    }

    @Override
    protected String getPageTitle() {
        return "单元学习";
    }
}
