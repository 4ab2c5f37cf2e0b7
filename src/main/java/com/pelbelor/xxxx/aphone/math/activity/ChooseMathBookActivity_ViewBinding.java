/*
 * Connects ChooseMathBookActivity's fields to the views in its layout and sends confirm-button
 * taps to its onViewClicked method. The constructor looks each view up by id under a root view and
 * fails at once if one is absent or of the wrong type. It keeps the confirm button's View so its
 * listener can be removed later. unbind may be called only once: it clears every bound field and
 * the listener, and a second call throws.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flexiblecalendar.view.NoScollerGridView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayout;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.normal.Button;

/**
 * Binds the views of ChooseMathBookActivity and routes its clicks.
 */
public class ChooseMathBookActivity_ViewBinding implements Unbinder {
    private ChooseMathBookActivity target;
    private View viewBtnConfirm;

    @UiThread
    public ChooseMathBookActivity_ViewBinding(ChooseMathBookActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseMathBookActivity_ViewBinding(final ChooseMathBookActivity target, View source) {
        this.target = target;
        View view;
        target.flbook = Utils.findRequiredViewAsType(source, R.id.fl_book_type, "field 'flbook'", FlowLayout.class);
        target.mGvGrade = Utils.findRequiredViewAsType(source, R.id.gv_grade, "field 'mGvGrade'", NoScollerGridView.class);
        target.flExercise = Utils.findRequiredViewAsType(source, R.id.fl_exercise, "field 'flExercise'", FlowLayout.class);
        target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
        // Looked up as a plain View first so the same reference can both be cast into the field
        // and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        viewBtnConfirm = view;
        // DebouncingOnClickListener ignores extra clicks that arrive before the first one is
        // processed, so a quick double tap confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
        target.llGrade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseMathBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind call finds null in the check
        // above and throws.
        this.target = null;

        target.flbook = null;
        target.mGvGrade = null;
        target.flExercise = null;
        target.mRlLoadingView = null;
        target.mBtnConfirm = null;
        target.llExercise = null;
        target.llGrade = null;
        // Detaching the listener drops its reference to the activity, letting the activity be
        // collected after unbinding.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
