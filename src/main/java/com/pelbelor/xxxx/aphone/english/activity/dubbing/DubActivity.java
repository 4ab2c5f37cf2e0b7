/*
 * Opens a plain page with a fixed title and a text naming the video and its source.
 */
package com.pelbelor.xxxx.aphone.english.activity.dubbing;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 配音
 */
public class DubActivity extends PlainPageActivity {

    public static void start(Context context, int videoId, String from) {
        // A null from shows as "null" through string concatenation.
        open(context, DubActivity.class, "视频：" + videoId + "，来源：" + from);
    }

    @Override
    protected String getPageTitle() {
        return "配音";
    }
}
