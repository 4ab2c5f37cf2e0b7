/*
 * Book detail page started through PlainPageActivity.open with text built from the book id and, in
 * the second form, the source.
 */
package com.pelbelor.xxxx.aphone.english.activity.abctime;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 绘本详情
 */
public class ABCTimeBookInfoActivity extends PlainPageActivity {

    public static void start(Context context, int bookId) {
        open(context, ABCTimeBookInfoActivity.class, "绘本：" + bookId);
    }

    /**
     * Example: book 12 from source 2 gives 绘本：12，来源：2.
     */
    public static void start(Context context, int bookId, int from) {
        open(context, ABCTimeBookInfoActivity.class, "绘本：" + bookId + "，来源：" + from);
    }

    @Override
    protected String getPageTitle() {
        return "绘本详情";
    }
}
