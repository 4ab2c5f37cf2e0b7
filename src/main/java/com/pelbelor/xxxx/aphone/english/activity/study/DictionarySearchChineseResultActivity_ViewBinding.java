/*
 * Binds the views of DictionarySearchChineseResultActivity and wires the search frame and exit
 * button to the activity's onViewClicked through debouncing listeners; unbind undoes both. The
 * clickable views are also kept on this binding object, so unbind can remove their listeners after
 * the activity's fields are cleared. The constructor must run once the layout exists, and unbind
 * may run only once.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of DictionarySearchChineseResultActivity and routes the clicks to onViewClicked.
 */
public class DictionarySearchChineseResultActivity_ViewBinding implements Unbinder {
    private DictionarySearchChineseResultActivity target;
    /**
     * Raw references to the two clickable views, held only so unbind can detach their listeners.
     */
    private View frameSearchView;
    private View tvExitView;

    @UiThread
    public DictionarySearchChineseResultActivity_ViewBinding(DictionarySearchChineseResultActivity dictionarySearchChineseResultActivity) {
        this(dictionarySearchChineseResultActivity, dictionarySearchChineseResultActivity.getWindow().getDecorView());
    }

    @UiThread
    public DictionarySearchChineseResultActivity_ViewBinding(final DictionarySearchChineseResultActivity dictionarySearchChineseResultActivity, View view) {
        this.target = dictionarySearchChineseResultActivity;
        View clickableView;
        dictionarySearchChineseResultActivity.tvSearch = Utils.findRequiredViewAsType(view, R.id.tv_search, "field 'tvSearch'", android.widget.TextView.class);
        // Calling findRequiredView and then castView keeps the untyped view for the listener while
        // still checking its type. The error text names both the field and the method, so a
        // missing id points at both.
        clickableView = Utils.findRequiredView(view, R.id.frame_search, "field 'frameSearch' and method 'onViewClicked'");
        dictionarySearchChineseResultActivity.frameSearch = Utils.castView(clickableView, R.id.frame_search, "field 'frameSearch'", android.widget.FrameLayout.class);
        this.frameSearchView = clickableView;
        // DebouncingOnClickListener drops clicks until the re-enable it posts on the main thread
        // has run, so a quick double tap reaches onViewClicked only once.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchChineseResultActivity.onViewClicked(view);
            }
        });
        // Both listeners call the same onViewClicked, so that method must tell the frame and the
        // exit button apart by the view it receives.
        clickableView = Utils.findRequiredView(view, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
        dictionarySearchChineseResultActivity.tvExit = Utils.castView(clickableView, R.id.tv_exit, "field 'tvExit'", android.widget.TextView.class);
        this.tvExitView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchChineseResultActivity.onViewClicked(view);
            }
        });
        dictionarySearchChineseResultActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", android.support.v4.view.ViewPager.class);
        dictionarySearchChineseResultActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", com.flyco.tablayout.SlidingTabLayout.class);
        // The divider under the tabs is bound as a plain View, so any view type in the layout
        // passes.
        dictionarySearchChineseResultActivity.line = Utils.findRequiredViewAsType(view, R.id.tabLayout_line, "field 'line'", android.view.View.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DictionarySearchChineseResultActivity dictionarySearchChineseResultActivity = this.target;
        if (dictionarySearchChineseResultActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        dictionarySearchChineseResultActivity.tvSearch = null;
        dictionarySearchChineseResultActivity.frameSearch = null;
        dictionarySearchChineseResultActivity.tvExit = null;
        dictionarySearchChineseResultActivity.viewPager = null;
        dictionarySearchChineseResultActivity.tabLayout = null;
        dictionarySearchChineseResultActivity.line = null;
        // Listeners are removed after the fields are nulled, using the held views; the views are
        // then dropped, so this binding keeps no reference to the layout.
        this.frameSearchView.setOnClickListener(null);
        this.frameSearchView = null;
        this.tvExitView.setOnClickListener(null);
        this.tvExitView = null;
    }
}
