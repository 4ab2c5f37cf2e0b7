/*
 * Fills four view fields of ChineseConsolidateActivity from the layout and sends taps on btn_to_do
 * and tv_back to the activity's onClick with the tapped view, so onClick can tell them apart by
 * id. Given only the activity, lookups search its decor view; any absent or mistyped view throws
 * IllegalStateException.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of ChineseConsolidateActivity and routes the practice and back clicks to onClick.
 */
public class ChineseConsolidateActivity_ViewBinding implements Unbinder {
    private ChineseConsolidateActivity target;
    /**
     * Neither view has an activity field; both are kept only so unbind can remove their listeners.
     */
    private View viewBtnToDo;
    private View viewTvBack;

    @UiThread
    public ChineseConsolidateActivity_ViewBinding(ChineseConsolidateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChineseConsolidateActivity_ViewBinding(final ChineseConsolidateActivity target, View source) {
        this.target = target;
        View view;
        target.seekBarCnPractice = Utils.findRequiredViewAsType(source, R.id.seekBar_cn_practice, "field 'seekBarCnPractice'", SeekBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_to_do, "method 'onClick'");
        viewBtnToDo = view;
        // Debounced: a second tap before the next frame is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseConsolidateActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBarCnPractice = null;
        target.tvProgress = null;
        target.tvTop = null;
        target.viewContent = null;
        // Detaching both listeners keeps the views from holding the activity after unbind.
        viewBtnToDo.setOnClickListener(null);
        viewBtnToDo = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
    }
}
