/*
 * Butter Knife binding that sets the fragment's rvContent from the layout when created and clears
 * it on unbind.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of MathSynchronizeFragment2.
 */
public class MathSynchronizeFragment2_ViewBinding implements Unbinder {
    private MathSynchronizeFragment2 target;

    @UiThread
    public MathSynchronizeFragment2_ViewBinding(final MathSynchronizeFragment2 target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws when rv_content is missing from the layout or is not a
        // RecyclerView.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MathSynchronizeFragment2 target = this.target;
        // A second unbind throws, because target is nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
    }
}
