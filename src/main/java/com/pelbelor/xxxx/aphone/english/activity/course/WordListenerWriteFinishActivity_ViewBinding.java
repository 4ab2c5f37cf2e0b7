/*
 * Fills the finish screen's view fields and sends taps on back, take photo and restart to
 * onViewClicked through debouncing listeners. The binding keeps its own references to those three
 * clickable views. That lets unbind remove their listeners after nulling the activity's fields.
 * Unbind can run only once.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

public class WordListenerWriteFinishActivity_ViewBinding implements Unbinder {
    private WordListenerWriteFinishActivity target;
    /**
     * Kept only so unbind can remove this view's listener; the activity's own field is cleared
     * separately.
     */
    private View tvBackView;
    private View tvReStartView;
    private View tvTakePhotoView;

    @UiThread
    public WordListenerWriteFinishActivity_ViewBinding(WordListenerWriteFinishActivity wordListenerWriteFinishActivity) {
        this(wordListenerWriteFinishActivity, wordListenerWriteFinishActivity.getWindow().getDecorView());
    }

    @UiThread
    public WordListenerWriteFinishActivity_ViewBinding(final WordListenerWriteFinishActivity wordListenerWriteFinishActivity, View view) {
        this.target = wordListenerWriteFinishActivity;
        // findRequiredView throws if the id is missing, and castView then checks the class; the
        // message names both the field and the click method so either failure is traceable.
        View clickableView = Utils.findRequiredView(view, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        wordListenerWriteFinishActivity.tvBack = Utils.castView(clickableView, R.id.tv_back, "field 'tvBack'", ImageView.class);
        this.tvBackView = clickableView;
        // DebouncingOnClickListener ignores a click that comes before the previous one has been
        // handled, so a quick double tap reaches onViewClicked once.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same method, which chooses the action by the view's
                // id; the activity parameter is final so these listeners can capture it.
                wordListenerWriteFinishActivity.onViewClicked(view);
            }
        });
        wordListenerWriteFinishActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        wordListenerWriteFinishActivity.rlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        wordListenerWriteFinishActivity.llSuccess = Utils.findRequiredViewAsType(view, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
        wordListenerWriteFinishActivity.tvPhotoHint = Utils.findRequiredViewAsType(view, R.id.tv_photo_hint, "field 'tvPhotoHint'", TextView.class);
        clickableView = Utils.findRequiredView(view, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
        wordListenerWriteFinishActivity.tvTakePhoto = Utils.castView(clickableView, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
        this.tvTakePhotoView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                wordListenerWriteFinishActivity.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_re_start, "field 'tvReStart' and method 'onViewClicked'");
        wordListenerWriteFinishActivity.tvReStart = Utils.castView(clickableView, R.id.tv_re_start, "field 'tvReStart'", TextView.class);
        this.tvReStartView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                wordListenerWriteFinishActivity.onViewClicked(view);
            }
        });
        wordListenerWriteFinishActivity.ivSuccessBg = Utils.findRequiredViewAsType(view, R.id.iv_success_bg, "field 'ivSuccessBg'", ImageView.class);
        wordListenerWriteFinishActivity.ivSuccessFore = Utils.findRequiredViewAsType(view, R.id.iv_success_fore, "field 'ivSuccessFore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordListenerWriteFinishActivity wordListenerWriteFinishActivity = this.target;
        // A second unbind throws here instead of clearing twice.
        if (wordListenerWriteFinishActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        wordListenerWriteFinishActivity.tvBack = null;
        wordListenerWriteFinishActivity.tvTitle = null;
        wordListenerWriteFinishActivity.rlTitle = null;
        wordListenerWriteFinishActivity.llSuccess = null;
        wordListenerWriteFinishActivity.tvPhotoHint = null;
        wordListenerWriteFinishActivity.tvTakePhoto = null;
        wordListenerWriteFinishActivity.tvReStart = null;
        wordListenerWriteFinishActivity.ivSuccessBg = null;
        wordListenerWriteFinishActivity.ivSuccessFore = null;
        // Removing each listener stops the views from holding the activity through the captured
        // reference in these listeners.
        this.tvBackView.setOnClickListener(null);
        this.tvBackView = null;
        this.tvTakePhotoView.setOnClickListener(null);
        this.tvTakePhotoView = null;
        this.tvReStartView.setOnClickListener(null);
        this.tvReStartView = null;
    }
}
