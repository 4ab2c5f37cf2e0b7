/*
 * A ViewPager that turns off clipping of its children when it is constructed.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 两侧露出相邻页的 ViewPager，配合 ScalePageTransformer 使用
 */
public class ScaleViewPager extends ViewPager {

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children may then draw outside their own bounds, for example when a page transformer
        // resizes them.
        setClipChildren(false);
    }
}
