/*
 * Wraps a root view and caches its children by id, so each id is searched only once.
 */
package com.pelbelor.xxxx.aphone.common.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * 持有一个布局的根视图，按 id 查找并缓存其中的子视图
 */
public class ItemViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The first call for an id runs findViewById and stores the result; an id that is not found
     * stores null, so it is searched again on every call.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws NullPointerException if no view has this id.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
