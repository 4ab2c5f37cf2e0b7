/*
 * Connects WordListenerWriteHomeActivity's view fields to the views in its layout and sends clicks
 * on six of those views to the activity's onViewClicked. The constructor looks up each id in a
 * source view, casts the result to the field's type and stores it on the target. It also keeps its
 * own reference to every view that gets a click listener. unbind reverses all of this: it clears
 * the target's fields, detaches the six listeners and drops the kept views, and it can succeed
 * only once.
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
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;

public class WordListenerWriteHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private WordListenerWriteHomeActivity target;

  /**
   * These six fields hold the views that had a click listener attached, so unbind can detach each
   * listener without looking the view up again.
   */
  private View backView;
  private View historyView;
  private View chooseUnitView;
  private View byUnitView;
  private View randomFiveView;
  private View randomTenView;

  @UiThread
  public WordListenerWriteHomeActivity_ViewBinding(WordListenerWriteHomeActivity target) {
    // The window's decor view is the search root, so every id below must already be in the
    // activity's content; the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordListenerWriteHomeActivity_ViewBinding(final WordListenerWriteHomeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field and the method
    // that needed the view; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method with the clicked view, so the activity tells them
        // apart by view id.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = Utils.castView(view, R.id.tv_history, "field 'tvHistory'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvCurrentUnit = Utils.findRequiredViewAsType(source, R.id.tv_current_unit, "field 'tvCurrentUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_unit, "field 'tvChooseUnit' and method 'onViewClicked'");
    target.tvChooseUnit = Utils.castView(view, R.id.tv_choose_unit, "field 'tvChooseUnit'", TextView.class);
    chooseUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_by_unit, "field 'llByUnit' and method 'onViewClicked'");
    target.llByUnit = Utils.castView(view, R.id.ll_by_unit, "field 'llByUnit'", LinearLayout.class);
    byUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRandomFiveHint = Utils.findRequiredViewAsType(source, R.id.tv_random_five_hint, "field 'tvRandomFiveHint'", TextView.class);
    target.tvRandomFive = Utils.findRequiredViewAsType(source, R.id.tv_random_five, "field 'tvRandomFive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_random_five, "field 'llRandomFive' and method 'onViewClicked'");
    target.llRandomFive = Utils.castView(view, R.id.ll_random_five, "field 'llRandomFive'", LinearLayout.class);
    randomFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRandomTenHint = Utils.findRequiredViewAsType(source, R.id.tv_random_ten_hint, "field 'tvRandomTenHint'", TextView.class);
    target.tvRandomTen = Utils.findRequiredViewAsType(source, R.id.tv_random_ten, "field 'tvRandomTen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_random_ten, "field 'llRandomTen' and method 'onViewClicked'");
    target.llRandomTen = Utils.castView(view, R.id.ll_random_ten, "field 'llRandomTen'", LinearLayout.class);
    randomTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Custom loading view; this lookup fails the same way as the others if the layout lacks the id
    // or the view has another type.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.unitIcon = Utils.findRequiredViewAsType(source, R.id.iv_unit_icon, "field 'unitIcon'", ImageView.class);
    target.fiveIcon = Utils.findRequiredViewAsType(source, R.id.iv_five_icon, "field 'fiveIcon'", ImageView.class);
    target.tenIcon = Utils.findRequiredViewAsType(source, R.id.iv_ten_icon, "field 'tenIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordListenerWriteHomeActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvHistory = null;
    target.rlTitle = null;
    target.tvCurrentUnit = null;
    target.tvChooseUnit = null;
    target.llByUnit = null;
    target.tvRandomFiveHint = null;
    target.tvRandomFive = null;
    target.llRandomFive = null;
    target.tvRandomTenHint = null;
    target.tvRandomTen = null;
    target.llRandomTen = null;
    target.mRlLoading = null;
    target.unitIcon = null;
    target.fiveIcon = null;
    target.tenIcon = null;

    // Detaching the listeners removes the views' references to anonymous listeners that capture
    // the target, so the views no longer keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    chooseUnitView.setOnClickListener(null);
    chooseUnitView = null;
    byUnitView.setOnClickListener(null);
    byUnitView = null;
    randomFiveView.setOnClickListener(null);
    randomFiveView = null;
    randomTenView.setOnClickListener(null);
    randomTenView = null;
  }
}
