/*
 * Binds the five annotated views of AiVideoExampleActivity from a given root view onto its fields,
 * and keeps the back view so unbind can remove its listener and clear those fields.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.ui.ai.CustomVideoView;

/**
 * Binds the activity's views and puts a click handler on iv_back that calls onViewClicked.
 */
public class AiVideoExampleActivity_ViewBinding implements Unbinder {
  private AiVideoExampleActivity target;

  private View backView;

  @UiThread
  public AiVideoExampleActivity_ViewBinding(AiVideoExampleActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiVideoExampleActivity_ViewBinding(final AiVideoExampleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the message names
    // the field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    target.mFlVideoview = Utils.findRequiredViewAsType(source, R.id.fl_videoview, "field 'mFlVideoview'", FrameLayout.class);
    target.mFlGif = Utils.findRequiredViewAsType(source, R.id.fl_gif, "field 'mFlGif'", FrameLayout.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'mTvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops extra clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'loading'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiVideoExampleActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, which is why
    // VideoCountDownTimer checks its label for null.
    target.videoView = null;
    target.mFlVideoview = null;
    target.mFlGif = null;
    target.mTvCountDown = null;
    target.loading = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
