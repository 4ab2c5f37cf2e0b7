package com.pelbelor.xxxx.aphone.chinese.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of ChineseConsolidateActivity.
 */
public class ChineseConsolidateActivity_ViewBinding implements Unbinder {
    private ChineseConsolidateActivity target;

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
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseConsolidateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBarCnPractice = null;
        target.tvProgress = null;
        target.tvTop = null;
        target.viewContent = null;
    }
}
