/*
 * Opens a plain page with a fixed title and a text built from the source id.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 练习
 */
public class PracticeListActivity extends PlainPageActivity {

    public static void start(Context context, int sourceId) {
        // sourceId 5 gives the text "练习：5".
        open(context, PracticeListActivity.class, "练习：" + sourceId);
    }

    @Override
    protected String getPageTitle() {
        return "练习";
    }
}
