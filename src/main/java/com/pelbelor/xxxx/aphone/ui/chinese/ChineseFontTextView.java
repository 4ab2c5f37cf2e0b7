/*
 * A TextView subclass that adds nothing to AppCompatTextView.
 */
package com.pelbelor.xxxx.aphone.ui.chinese;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示汉字的文本框（楷体字体不随程序提供，用系统字体）
 */
public class ChineseFontTextView extends AppCompatTextView {
    public ChineseFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
