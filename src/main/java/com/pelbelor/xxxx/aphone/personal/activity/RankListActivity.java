/*
 * A plain page titled 排行榜; start opens it with an empty text and needs no arguments.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 排行榜
 */
public class RankListActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, RankListActivity.class, "");
    }

    @Override
    protected String getPageTitle() {
        return "排行榜";
    }
}
