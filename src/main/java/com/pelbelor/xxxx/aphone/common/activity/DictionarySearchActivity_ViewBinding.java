/*
 * Connects the views of the search screen to fields of DictionarySearchActivity and sends taps on
 * two of them to its onViewClicked, and unbind undoes all of it. The constructor finds each view
 * by id under a root view and stores it in the activity's field, failing at the first id that is
 * missing or of the wrong class. It keeps the two clickable views so unbind can detach their
 * listeners, and it keeps target as the sign that bindings are live. Build it once after the
 * layout is set, and unbind once.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of DictionarySearchActivity and routes the clicks to onViewClicked.
 */
public class DictionarySearchActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind, then null, so a second unbind throws instead of clearing fields twice.
     */
    private DictionarySearchActivity target;
    /**
     * Held only so unbind can remove its click listener; the activity's clearHistory field holds
     * the same view.
     */
    private View clearHistoryView;
    private View tvExitView;

    @UiThread
    public DictionarySearchActivity_ViewBinding(DictionarySearchActivity dictionarySearchActivity) {
        // The root is the window's decor view, so the activity must have called setContentView
        // before this runs.
        this(dictionarySearchActivity, dictionarySearchActivity.getWindow().getDecorView());
    }

    @UiThread
    public DictionarySearchActivity_ViewBinding(final DictionarySearchActivity dictionarySearchActivity, View view) {
        this.target = dictionarySearchActivity;
        View clickableView;
        // Throws if the id is absent or the view is not of the given class; the text names the
        // field in that error.
        dictionarySearchActivity.searchEdit = Utils.findRequiredViewAsType(view, R.id.search_edit, "field 'searchEdit'", com.pelbelor.xxxx.aphone.ui.ClearEditText.class);
        dictionarySearchActivity.searchChinese = Utils.findRequiredViewAsType(view, R.id.search_chinese, "field 'searchChinese'", android.widget.RadioButton.class);
        dictionarySearchActivity.searchEnglish = Utils.findRequiredViewAsType(view, R.id.search_english, "field 'searchEnglish'", android.widget.RadioButton.class);
        dictionarySearchActivity.searchGroup = Utils.findRequiredViewAsType(view, R.id.search_group, "field 'searchGroup'", android.widget.RadioGroup.class);
        dictionarySearchActivity.historyRecycleView = Utils.findRequiredViewAsType(view, R.id.history_recycleView, "field 'historyRecycleView'", android.support.v7.widget.RecyclerView.class);
        // clear_history is both a field and a click source, so it is found once as a plain View
        // and then cast, and the same object gets the listener.
        clickableView = Utils.findRequiredView(view, R.id.clear_history, "field 'clearHistory' and method 'onViewClicked'");
        dictionarySearchActivity.clearHistory = Utils.castView(clickableView, R.id.clear_history, "field 'clearHistory'", android.widget.TextView.class);
        this.clearHistoryView = clickableView;
        // Butter Knife's debouncing listener drops a click that comes right after another; both
        // views share onViewClicked, which must tell them apart by view id.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchActivity.onViewClicked(view);
            }
        });
        dictionarySearchActivity.historyLayout = Utils.findRequiredViewAsType(view, R.id.history_layout, "field 'historyLayout'", android.widget.RelativeLayout.class);
        dictionarySearchActivity.resultRecycleView = Utils.findRequiredViewAsType(view, R.id.result_recycleView, "field 'resultRecycleView'", android.support.v7.widget.RecyclerView.class);
        dictionarySearchActivity.searchRecommendRecycleView = Utils.findRequiredViewAsType(view, R.id.search_recommend_recycleView, "field 'searchRecommendRecycleView'", android.support.v7.widget.RecyclerView.class);
        dictionarySearchActivity.searchRecommendLayout = Utils.findRequiredViewAsType(view, R.id.search_recommend_layout, "field 'searchRecommendLayout'", android.widget.RelativeLayout.class);
        // tv_exit has no field in the activity, so this binding holds the only reference to it.
        clickableView = Utils.findRequiredView(view, R.id.tv_exit, "method 'onViewClicked'");
        this.tvExitView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dictionarySearchActivity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DictionarySearchActivity dictionarySearchActivity = this.target;
        if (dictionarySearchActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, which makes any later unbind fail at the check above.
        this.target = null;
        dictionarySearchActivity.searchEdit = null;
        dictionarySearchActivity.searchChinese = null;
        dictionarySearchActivity.searchEnglish = null;
        dictionarySearchActivity.searchGroup = null;
        dictionarySearchActivity.historyRecycleView = null;
        dictionarySearchActivity.clearHistory = null;
        dictionarySearchActivity.historyLayout = null;
        dictionarySearchActivity.resultRecycleView = null;
        dictionarySearchActivity.searchRecommendRecycleView = null;
        dictionarySearchActivity.searchRecommendLayout = null;
        // The listeners hold the activity, so removing them stops the views from keeping it
        // reachable.
        this.clearHistoryView.setOnClickListener(null);
        this.clearHistoryView = null;
        this.tvExitView.setOnClickListener(null);
        this.tvExitView = null;
    }
}
