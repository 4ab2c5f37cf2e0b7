/*
 * Finds the skin button and the vertical view pager of AssignmentExplainVideoActivity under a root
 * view and writes them into the activity's fields; unbind nulls both fields and can run only once.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of AssignmentExplainVideoActivity; written by hand in the form of the generated bindings (annotation
 * processing is off).
 */
public class AssignmentExplainVideoActivity_ViewBinding implements Unbinder {
  private AssignmentExplainVideoActivity target;

  @UiThread
  public AssignmentExplainVideoActivity_ViewBinding(AssignmentExplainVideoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignmentExplainVideoActivity_ViewBinding(AssignmentExplainVideoActivity target, View source) {
    this.target = target;

    target.imgSkin = Utils.findRequiredViewAsType(source, R.id.assistant_btn_skin, "field 'imgSkin'", ImageButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignmentExplainVideoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than repeating the
    // clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSkin = null;
    target.viewPager = null;
  }
}
