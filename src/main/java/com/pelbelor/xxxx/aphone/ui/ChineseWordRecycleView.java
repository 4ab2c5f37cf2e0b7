/*
 * Turns off nested scrolling so the outer list does the scrolling. The only constructor is the XML
 * one, so the view is created from a layout.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 词语头部的字格列表，嵌在详情列表中，不自己滚动
 */
public class ChineseWordRecycleView extends RecyclerView {
    public ChineseWordRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
