package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 词典
 */
public class DictionaryHomeActivity extends PlainPageActivity {

    public static void start(Context context, int type) {
        open(context, DictionaryHomeActivity.class, "类别：" + type);
    }

    @Override
    protected String getPageTitle() {
        return "词典";
    }
}
