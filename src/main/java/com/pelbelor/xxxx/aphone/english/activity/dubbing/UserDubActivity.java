/*
 * Opens a plain page with a fixed title and a text naming the dub id; for example, 8 gives "作品：8".
 */
package com.pelbelor.xxxx.aphone.english.activity.dubbing;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 配音作品
 */
public class UserDubActivity extends PlainPageActivity {

    public static void start(Context context, int dubId) {
        open(context, UserDubActivity.class, "作品：" + dubId);
    }

    @Override
    protected String getPageTitle() {
        return "配音作品";
    }
}
