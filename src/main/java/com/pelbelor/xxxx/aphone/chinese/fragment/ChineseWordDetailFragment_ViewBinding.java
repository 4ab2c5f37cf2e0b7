/*
 * Binds search_recyclerView to the fragment's searchRecyclerView field. unbind sets that field to
 * null once, and a second unbind throws IllegalStateException.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of ChineseWordDetailFragment.
 */
public class ChineseWordDetailFragment_ViewBinding implements Unbinder {
    private ChineseWordDetailFragment target;

    @UiThread
    public ChineseWordDetailFragment_ViewBinding(final ChineseWordDetailFragment target, View source) {
        this.target = target;
        View view;
        // Throws if the id is not found under source or if the view found there is not a
        // RecyclerView.
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseWordDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchRecyclerView = null;
    }
}
