/*
 * Connects HomeworkResultActivity's fields to the views in its layout. Taps on the back image and
 * the rest button both go to the same onViewClicked method, which receives the tapped View so the
 * activity can tell them apart by id. Each lookup fails at once if the view is absent or has the
 * wrong type. The two clickable Views are kept in their own fields so unbind, which may run only
 * once, can detach their listeners after clearing every bound field.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of HomeworkResultActivity and routes its clicks.
 */
public class HomeworkResultActivity_ViewBinding implements Unbinder {
    private HomeworkResultActivity target;
    private View viewIvBack;
    private View viewBtnRest;

    @UiThread
    public HomeworkResultActivity_ViewBinding(HomeworkResultActivity target) {
        // Looks views up under the window's decor view, so the activity must have set its content
        // view before creating this binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkResultActivity_ViewBinding(final HomeworkResultActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked View on, because both buttons share one handler that must
                // branch on it.
                target.onViewClicked(p0);
            }
        });
        target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'mTvCurrentScore'", TextView.class);
        target.mTvGetGold = Utils.findRequiredViewAsType(source, R.id.tv_get_gold, "field 'mTvGetGold'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_rest, "field 'mBtnRest' and method 'onViewClicked'");
        target.mBtnRest = Utils.castView(view, R.id.btn_rest, "field 'mBtnRest'", Button.class);
        viewBtnRest = view;
        // A second debouncing listener, so a quick double tap on the rest button reaches
        // onViewClicked once.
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
        HomeworkResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind finds null above and throws.
        this.target = null;

        target.mIvBack = null;
        target.mIvResult = null;
        target.mTvResult = null;
        target.mTvContent = null;
        target.mTvGold = null;
        target.mTvScore = null;
        target.mTvCurrentScore = null;
        target.mTvGetGold = null;
        target.mBtnRest = null;
        // Removing both listeners drops their hold on the activity once it is unbound.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnRest.setOnClickListener(null);
        viewBtnRest = null;
    }
}
