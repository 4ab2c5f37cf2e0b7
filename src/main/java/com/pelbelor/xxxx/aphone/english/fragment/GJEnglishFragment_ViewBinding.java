/*
 * Binds GJEnglishFragment's title, tab layout, pager and three header icons from the root view,
 * and sends icon clicks to onViewClicked. The required lookups throw if an id is missing or a view
 * has the wrong type. There is no app-bar binding here, because GJEnglishFragment declares no abl
 * field. unbind may run only once; it nulls every bound field and removes the three click
 * listeners.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;

public class GJEnglishFragment_ViewBinding implements Unbinder {
  private GJEnglishFragment target;

  /**
   * Kept so that unbind can remove the listener after the fragment fields are cleared.
   */
  private View viewSignIn;

  private View viewVip;

  private View viewMsg;

  @UiThread
  public GJEnglishFragment_ViewBinding(final GJEnglishFragment target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_sign_in, "field 'ivSignIn' and method 'onViewClicked'");
    target.ivSignIn = Utils.castView(view, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    viewSignIn = view;
    // Debounced, so a rapid second tap does not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onViewClicked'");
    target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GJEnglishFragment target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivSignIn = null;
    target.ivVip = null;
    target.ivMsg = null;

    // Clearing the listeners stops the icon views from keeping a reference to the fragment.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
  }
}
