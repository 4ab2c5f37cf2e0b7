/*
 * Opens a plain page with a fixed title and a text naming the subject and category.
 */
package com.pelbelor.xxxx.aphone.english.activity.feedback;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 错题本
 */
public class CollectionWrongQuestionActivity extends PlainPageActivity {

    public static void start(Context context, int subjectId, int type) {
        // subjectId 2 and type 1 give "科目：2，类别：1".
        open(context, CollectionWrongQuestionActivity.class, "科目：" + subjectId + "，类别：" + type);
    }

    @Override
    protected String getPageTitle() {
        return "错题本";
    }
}
