/*
 * Looks up each view of AssignmentExplainListActivity by its layout id under a root view, stores
 * it in the matching field of the activity, and later clears those fields again. Construction does
 * all the lookups at once, so the layout must already be set on the activity. Besides the
 * constructors, unbind is the only entry point, and it may run once per binding object. The target
 * reference is the state the two share: the constructor sets it, and unbind uses it to reach the
 * fields and then drops it.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of AssignmentExplainListActivity; written by hand in the form of the generated bindings (annotation
 * processing is off).
 */
public class AssignmentExplainListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private AssignmentExplainListActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must be in the activity's
   * content view and setContentView must have run first.
   */
  @UiThread
  public AssignmentExplainListActivity_ViewBinding(AssignmentExplainListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignmentExplainListActivity_ViewBinding(AssignmentExplainListActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an IllegalStateException when the id is absent or
    // the view is not of the given class, and the quoted field text names the culprit in that
    // message; a layout change that drops or retypes any of these views therefore fails here, at
    // bind time.
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", AppBarLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.sdvRequestLoading = Utils.findRequiredViewAsType(source, R.id.sdv_request_loading, "field 'sdvRequestLoading'", SimpleDraweeView.class);
    // These three use the app's own TextView class from the ui.normal package, not
    // android.widget.TextView, so both the layout elements and the activity fields must be of that
    // type.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.ivCloseEmptyData = Utils.findRequiredViewAsType(source, R.id.iv_close_empty_data, "field 'ivCloseEmptyData'", TextView.class);
    target.llDataEmpty = Utils.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'llDataEmpty'", LinearLayout.class);
    target.ll_empty_new_icon = Utils.findRequiredViewAsType(source, R.id.ll_empty_new_icon, "field 'll_empty_new_icon'", LinearLayout.class);
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
  }

  /**
   * Reads the target and then nulls this.target before touching any field, so a second call to
   * unbind throws instead of quietly clearing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    AssignmentExplainListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the activity is null, so code that runs after unbind
    // and touches these views gets a NullPointerException.
    target.barLayout = null;
    target.lottieAnimationView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.rcList = null;
    target.rlInfo = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvGrade = null;
    target.tvVideoCount = null;
    target.mRlLoadingView = null;
    target.llLoading = null;
    target.sdvRequestLoading = null;
    target.tvLoading = null;
    target.tvTip = null;
    target.tvRetry = null;
    target.llEmpty = null;
    target.ivCloseEmptyData = null;
    target.llDataEmpty = null;
    target.ll_empty_new_icon = null;
    target.llCount = null;
    target.tvPlayCount = null;
  }
}
