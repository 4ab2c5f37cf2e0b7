/*
 * Butter Knife binding for MathSynchronizeFragment. The constructor looks up four views into the
 * fragment's fields and routes clicks on four other views to its onViewClicked. It keeps those
 * four clickable views so that unbind can detach their listeners. unbind may run once, and after
 * it the fragment's bound fields are null.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of MathSynchronizeFragment and routes its clicks.
 */
public class MathSynchronizeFragment_ViewBinding implements Unbinder {
    private MathSynchronizeFragment target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View viewTextExamination;
    private View viewTextCollect;
    private View viewTextDropPoints;
    private View viewBtnStudy;

    @UiThread
    public MathSynchronizeFragment_ViewBinding(final MathSynchronizeFragment target, View source) {
        this.target = target;
        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must contain all of them.
        target.tvBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_jc, "field 'tvBookInfo'", TextView.class);
        target.tvLastLearn = Utils.findRequiredViewAsType(source, R.id.tv_scxd, "field 'tvLastLearn'", TextView.class);
        target.viewNotify = Utils.findRequiredViewAsType(source, R.id.view_notify, "field 'viewNotify'", LinearLayout.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
        view = Utils.findRequiredView(source, R.id.text_examination, "method 'onViewClicked'");
        viewTextExamination = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap reaches onViewClicked once. The tapped view is passed on, which lets one
        // method serve all four views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_collect, "method 'onViewClicked'");
        viewTextCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_drop_points, "method 'onViewClicked'");
        viewTextDropPoints = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_study, "method 'onViewClicked'");
        viewBtnStudy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MathSynchronizeFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBookInfo = null;
        target.tvLastLearn = null;
        target.viewNotify = null;
        target.viewFlipper = null;
        // Each listener is removed before its reference is dropped so the view no longer holds the
        // anonymous listener, which captures the fragment.
        viewTextExamination.setOnClickListener(null);
        viewTextExamination = null;
        viewTextCollect.setOnClickListener(null);
        viewTextCollect = null;
        viewTextDropPoints.setOnClickListener(null);
        viewTextDropPoints = null;
        viewBtnStudy.setOnClickListener(null);
        viewBtnStudy = null;
    }
}
