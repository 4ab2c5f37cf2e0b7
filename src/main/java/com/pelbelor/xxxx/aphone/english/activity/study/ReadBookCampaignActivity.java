/*
 * Opens a plain page with a fixed title. The no-argument start passes an empty text, and the other
 * start passes a text naming the grade, volume and book type.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 读书活动
 */
public class ReadBookCampaignActivity extends PlainPageActivity {

    public static void start(Context context) {
        open(context, ReadBookCampaignActivity.class, "");
    }

    public static void start(Context context, int gradeId, int volumeId, int bookType) {
        // Arguments 4, 2 and 1 give "年级：4，册：2，课本类型：1".
        open(context, ReadBookCampaignActivity.class, "年级：" + gradeId + "，册：" + volumeId + "，课本类型：" + bookType);
    }

    @Override
    protected String getPageTitle() {
        return "读书活动";
    }
}
