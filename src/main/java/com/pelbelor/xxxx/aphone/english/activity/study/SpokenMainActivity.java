/*
 * Opens a plain page titled for spoken practice through the inherited open helper; the two start
 * overloads differ only in the text handed to open, which is either empty or one line listing the
 * grade, volume, book type and content ids.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 口语
 */
public class SpokenMainActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, SpokenMainActivity.class, "");
    }

    /**
     * The four ids are only joined into the display text, for example grade 3, volume 1 become
     * "年级：3，册：1，…".
     */
    public static void start(Context context, int gradeId, int volumeId, int bookType, int sourceId) {
        open(context, SpokenMainActivity.class, "年级：" + gradeId + "，册：" + volumeId + "，课本类型：" + bookType + "，内容：" + sourceId);
    }

    @Override
    protected String getPageTitle() {
        return "口语";
    }
}
