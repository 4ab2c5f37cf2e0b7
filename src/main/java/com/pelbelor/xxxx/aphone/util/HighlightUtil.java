/*
 * Colours every occurrence of a keyword in a text with foreground-colour spans.
 */
package com.pelbelor.xxxx.aphone.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 文本中关键字着色
 */
public class HighlightUtil {

    /**
     * 把 text 中每一处 keyword 设为 color；keyword 为空时原样返回
     */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (text == null) {
            // Null text gives an empty string, not a span.
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match gets a new span object. Setting the same span instance again would only
            // move it.
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches do not overlap: in "aaa",
            // keyword "aa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }
}
