package com.pelbelor.xxxx.aphone.ui.flowlayout;

import android.view.View;

import java.util.List;

/**
 * FlowLayout 的数据与标签视图；点击标签时选中/取消选中
 */
public abstract class FlowLayoutAdapter<T> {

    private final List<T> data;

    public FlowLayoutAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }
}
