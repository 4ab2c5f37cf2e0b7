/*
 * A LinearLayout that passes touches reaching its own onTouchEvent to a view given by setView, and
 * falls back to normal handling when none is set.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 把落在本布局内的滑动交给 setView 指定的视图（如两侧露出的 ViewPager），让整行都能滑动翻页
 */
public class TouchOutsideLinearView extends LinearLayout {
    private View view;

    public TouchOutsideLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (view != null) {
            // The same event object goes to the target in this layout's coordinates, and the
            // target's answer decides whether later events in the gesture keep arriving here.
            return view.dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
