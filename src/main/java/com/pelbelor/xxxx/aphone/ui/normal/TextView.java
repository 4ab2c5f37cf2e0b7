/*
 * An AppCompatTextView that adds no behaviour of its own.
 */
package com.pelbelor.xxxx.aphone.ui.normal;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 应用统一使用的 TextView
 */
public class TextView extends AppCompatTextView {

    /**
     * The only constructor is the context-plus-attributes one that layout inflation uses; creating
     * the view in code needs these two arguments.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
