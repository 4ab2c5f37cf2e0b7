/*
 * Binds the result list, search text, expanded image and container views of
 * DictionarySearchEnglishResultActivity, and routes the search frame and exit button to
 * onViewClicked. unbind clears the fields and then detaches both listeners, using the views kept
 * on this object. The constructor needs the layout in place, and unbind can run only once.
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
 * Binds the views of DictionarySearchEnglishResultActivity and routes the clicks to onViewClicked.
 */
public class DictionarySearchEnglishResultActivity_ViewBinding implements Unbinder {
    private DictionarySearchEnglishResultActivity target;
    /**
     * Kept so unbind can clear the listener set in the constructor; tvExitView and frameSearchView
     * are both null after unbind.
     */
    private View tvExitView;
    private View frameSearchView;

    @UiThread
    public DictionarySearchEnglishResultActivity_ViewBinding(DictionarySearchEnglishResultActivity dictionarySearchEnglishResultActivity) {
        // Uses the decor view as the root, so setContentView must have been called first.
        this(dictionarySearchEnglishResultActivity, dictionarySearchEnglishResultActivity.getWindow().getDecorView());
    }

    @UiThread
    public DictionarySearchEnglishResultActivity_ViewBinding(final DictionarySearchEnglishResultActivity dictionarySearchEnglishResultActivity, View view) {
        this.target = dictionarySearchEnglishResultActivity;
        View clickableView;
        dictionarySearchEnglishResultActivity.searchRecyclerView = Utils.findRequiredViewAsType(view, R.id.search_recyclerView, "field 'searchRecyclerView'", android.support.v7.widget.RecyclerView.class);
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // missing or the view has another type, so a layout change shows up at bind time.
        dictionarySearchEnglishResultActivity.searchText = Utils.findRequiredViewAsType(view, R.id.tv_search, "field 'searchText'", android.widget.TextView.class);
        clickableView = Utils.findRequiredView(view, R.id.frame_search, "field 'frameSearch' and method 'onViewClicked'");
        // castView checks the type of the view already found, so the same untyped view can carry
        // the click listener.
        dictionarySearchEnglishResultActivity.frameSearch = Utils.castView(clickableView, R.id.frame_search, "field 'frameSearch'", android.widget.FrameLayout.class);
        this.frameSearchView = clickableView;
        // The debouncing listener ignores clicks until its posted re-enable runs on the main
        // thread, so a fast double tap calls onViewClicked once.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchEnglishResultActivity.onViewClicked(view);
            }
        });
        // The exit button shares onViewClicked with the search frame, so that method has to branch
        // on the view passed in.
        clickableView = Utils.findRequiredView(view, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
        dictionarySearchEnglishResultActivity.tvExit = Utils.castView(clickableView, R.id.tv_exit, "field 'tvExit'", android.widget.TextView.class);
        this.tvExitView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchEnglishResultActivity.onViewClicked(view);
            }
        });
        dictionarySearchEnglishResultActivity.expandedImageView = Utils.findRequiredViewAsType(view, R.id.iv_big, "field 'expandedImageView'", android.widget.ImageView.class);
        // expandedBg is bound as a plain View, so any view type at iv_big_bg passes.
        dictionarySearchEnglishResultActivity.expandedBg = Utils.findRequiredViewAsType(view, R.id.iv_big_bg, "field 'expandedBg'", android.view.View.class);
        dictionarySearchEnglishResultActivity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", android.widget.FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DictionarySearchEnglishResultActivity dictionarySearchEnglishResultActivity = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (dictionarySearchEnglishResultActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        dictionarySearchEnglishResultActivity.searchRecyclerView = null;
        dictionarySearchEnglishResultActivity.searchText = null;
        dictionarySearchEnglishResultActivity.frameSearch = null;
        dictionarySearchEnglishResultActivity.tvExit = null;
        dictionarySearchEnglishResultActivity.expandedImageView = null;
        dictionarySearchEnglishResultActivity.expandedBg = null;
        dictionarySearchEnglishResultActivity.mContainer = null;
        // Listeners are removed only after the fields are nulled, and then the held views are
        // released too.
        this.tvExitView.setOnClickListener(null);
        this.tvExitView = null;
        this.frameSearchView.setOnClickListener(null);
        this.frameSearchView = null;
    }
}
