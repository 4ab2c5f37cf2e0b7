/*
 * Connects WordListenerWriteStartActivity's view fields to the views in its layout and sends
 * clicks on back, preview, start and type to the activity's onViewClicked. Each id is looked up in
 * the source view and cast to its field's type, and the four clickable views are also kept in this
 * object. unbind clears the target's fields, detaches those four listeners and can succeed only
 * once.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.xxxx.aphone.R;

public class WordListenerWriteStartActivity_ViewBinding implements Unbinder {
  private WordListenerWriteStartActivity target;

  private View backView;
  private View previewView;
  private View startView;
  private View typeView;

  @UiThread
  public WordListenerWriteStartActivity_ViewBinding(WordListenerWriteStartActivity target) {
    // Searches the window's decor view, so the activity's content must already be set; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordListenerWriteStartActivity_ViewBinding(final WordListenerWriteStartActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this message if the layout lacks the id; the activity's @OnClick lists the same
    // four ids that get listeners here.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    // Every listener forwards to onViewClicked, which switches on the view id; the debounce drops
    // repeat clicks that come before the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvRandomTitle = Utils.findRequiredViewAsType(source, R.id.tv_random_title, "field 'tvRandomTitle'", TextView.class);
    target.tvTimeDuring = Utils.findRequiredViewAsType(source, R.id.tv_time_during, "field 'tvTimeDuring'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onViewClicked'");
    target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartHint = Utils.findRequiredViewAsType(source, R.id.tv_start_hint, "field 'tvStartHint'", TextView.class);
    target.ivBroadCast = Utils.findRequiredViewAsType(source, R.id.iv_broadcast, "field 'ivBroadCast'", ImageView.class);
    // This lookup requires a SimpleDraweeView, because onResume sets a Fresco controller on this
    // view.
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordListenerWriteStartActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvRandomTitle = null;
    target.tvTimeDuring = null;
    target.tvPreview = null;
    target.tvStart = null;
    target.tvType = null;
    target.tvStartHint = null;
    target.ivBroadCast = null;
    target.ivMode = null;

    // Removing the listeners lets the views drop the anonymous listeners that hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    startView.setOnClickListener(null);
    startView = null;
    typeView.setOnClickListener(null);
    typeView = null;
  }
}
