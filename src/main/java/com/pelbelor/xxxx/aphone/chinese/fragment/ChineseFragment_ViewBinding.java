/*
 * Binds the Chinese home fragment: it looks up six views from the root, wires the three icon views
 * to onViewClicked, and undoes all of it on unbind. The icon views are kept in their own fields
 * because unbind must remove their click listeners after the fragment's fields have been cleared.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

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

public class ChineseFragment_ViewBinding implements Unbinder {
  private ChineseFragment target;

  /**
   * Held only so that unbind can detach their listeners.
   */
  private View ivSignInView;
  private View ivVipView;
  private View ivMsgView;

  @UiThread
  public ChineseFragment_ViewBinding(final ChineseFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    View view;
    // The error text names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_sign_in, "field 'ivSignIn' and method 'onViewClicked'");
    target.ivSignIn = Utils.castView(view, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    ivSignInView = view;
    // DebouncingOnClickListener drops clicks that follow the first one too quickly, so a double
    // tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onViewClicked'");
    target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseFragment target = this.target;
    // Because target is cleared first, a repeated unbind throws instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.ivSignIn = null;
    target.ivVip = null;
    target.ivMsg = null;
    target.tabLayout = null;
    target.viewPager = null;

    // The listeners are removed so the views no longer hold references back to the fragment.
    ivSignInView.setOnClickListener(null);
    ivSignInView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
  }
}
