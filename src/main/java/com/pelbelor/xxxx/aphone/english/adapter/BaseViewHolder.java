/*
 * Extends the quick-adapter library's holder with only a pass-through constructor; the module's
 * quick adapters use it as their holder type.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.view.View;

/**
 * 英语模块列表的 ViewHolder
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
