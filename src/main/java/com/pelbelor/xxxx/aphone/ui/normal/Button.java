/*
 * An AppCompatButton subclass with no extra behaviour.
 */
package com.pelbelor.xxxx.aphone.ui.normal;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 应用统一使用的 Button
 */
public class Button extends AppCompatButton {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
