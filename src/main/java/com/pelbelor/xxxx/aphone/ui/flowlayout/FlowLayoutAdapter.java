/*
 * An abstract base for building FlowLayout tag views: subclasses create each view, and onSelected
 * and onUnselected are hooks that do nothing unless overridden.
 */
package com.pelbelor.xxxx.aphone.ui.flowlayout;

import android.view.View;

import java.util.List;

/**
 * FlowLayout 的标签视图；点击标签时选中/取消选中
 */
public abstract class FlowLayoutAdapter<T> {

    public FlowLayoutAdapter(List<T> data) {
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }
}
