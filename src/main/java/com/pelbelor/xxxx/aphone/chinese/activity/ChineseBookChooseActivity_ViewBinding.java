/*
 * Finds each bound view of ChineseBookChooseActivity by id, stores it in the activity's fields,
 * and wires the confirm button to onViewClicked; unbind reverses all of it. The one-argument
 * constructor searches the window's decor view, so the layout must already be set. Each lookup
 * throws IllegalStateException, quoting its description string, when the id is absent or the view
 * has another type.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flexiblecalendar.view.NoScollerGridView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayout;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.normal.Button;

/**
 * Binds the views of ChineseBookChooseActivity and routes its clicks.
 */
public class ChineseBookChooseActivity_ViewBinding implements Unbinder {
    private ChineseBookChooseActivity target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View viewBtnConfirm;

    @UiThread
    public ChineseBookChooseActivity_ViewBinding(ChineseBookChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChineseBookChooseActivity_ViewBinding(final ChineseBookChooseActivity target, View source) {
        this.target = target;
        View view;
        target.tvGradeType = Utils.findRequiredViewAsType(source, R.id.tv_chinese_grade_type, "field 'tvGradeType'", TextView.class);
        target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
        target.flExercise = Utils.findRequiredViewAsType(source, R.id.fl_exercise, "field 'flExercise'", FlowLayout.class);
        target.llGrade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
        target.mGvGrade = Utils.findRequiredViewAsType(source, R.id.gv_grade, "field 'mGvGrade'", NoScollerGridView.class);
        // One lookup both fills the field and receives the listener, so the button appears in both
        // descriptions.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        viewBtnConfirm = view;
        // Butter Knife's debouncing drops clicks until the next frame after one lands, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseBookChooseActivity target = this.target;
        // Clearing target first means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGradeType = null;
        target.llExercise = null;
        target.flExercise = null;
        target.llGrade = null;
        target.mGvGrade = null;
        target.mBtnConfirm = null;
        target.mRlLoadingView = null;
        // Removing the listener keeps the button from holding the activity after unbind.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
