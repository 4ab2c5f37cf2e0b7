/*
 * Opens a plain page with a fixed title, choosing its text from the backPressed flag.
 */
package com.pelbelor.xxxx.aphone.english.activity.home;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 选择英语课本和教辅；backPressed 为 true 时可以返回上一页
 */
public class HywChooseEnglishBookActivity extends PlainPageActivity {

    public static void start(Context context, boolean backPressed) {
        // true passes an empty text; false passes the prompt "请先选择课本", the same as
        // ChooseEnglishBookActivity.
        open(context, HywChooseEnglishBookActivity.class, backPressed ? "" : "请先选择课本");
    }

    @Override
    protected String getPageTitle() {
        return "选择英语课本和教辅";
    }
}
