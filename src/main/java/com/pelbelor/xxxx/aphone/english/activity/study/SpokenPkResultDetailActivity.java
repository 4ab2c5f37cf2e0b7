/*
 * Opens a plain page titled for PK details whose text is built in start from one PK result entity.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonPKResultEntity;

/**
 * 口语 PK 详情
 */
public class SpokenPkResultDetailActivity extends PlainPageActivity {

    public static void start(Context context, LessonPKResultEntity result, boolean isMine) {
        // The text has four lines: the lesson title, each player's name with their score divided
        // by 100, then en_text, or nothing when it is null; isMine does not affect the text.
        open(context, SpokenPkResultDetailActivity.class, result.lesson_title + "\n"
                + result.pk_user_name + "：" + result.pk_score / 100 + " 分\n"
                + result.be_pk_user_name + "：" + result.be_pk_score / 100 + " 分\n"
                + (result.en_text == null ? "" : result.en_text));
    }

    @Override
    protected String getPageTitle() {
        return "PK详情";
    }
}
