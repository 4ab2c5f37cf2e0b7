/*
 * Binds five display views to the fragment's fields and sends clicks on twelve other views to the
 * fragment's onViewClicked(View). The twelve clickable views are looked up by id only, and the
 * fragment has no fields for them; they are kept in private fields here so unbind can remove their
 * listeners. There is only the two-argument constructor, so the caller supplies the root view.
 * unbind succeeds once per binding.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of ChineseSynchronizeFragment and routes its clicks.
 */
public class ChineseSynchronizeFragment_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, so a null here means the binding is spent.
     */
    private ChineseSynchronizeFragment target;
    /**
     * References to the twelve click targets. The fragment has no fields for these views, so
     * unbind reaches them only through these fields.
     */
    private View viewTextWordLevel;
    private View viewTextComposition;
    private View viewTextFlowReading;
    private View viewTextFamousReading;
    private View viewTextHomeworkComment;
    private View viewTextWord;
    private View viewTextDictionary;
    private View viewTextExamination;
    private View viewTextDropPoints;
    private View viewTextCollect;
    private View viewViewStartLearn;
    private View viewBtnStartLearn;

    @UiThread
    public ChineseSynchronizeFragment_ViewBinding(final ChineseSynchronizeFragment target, View source) {
        this.target = target;
        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvGradeAndVersion = Utils.findRequiredViewAsType(source, R.id.tv_grade_and_version, "field 'tvGradeAndVersion'", TextView.class);
        target.tvLastLearn = Utils.findRequiredViewAsType(source, R.id.tv_last_learn, "field 'tvLastLearn'", TextView.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
        // The id rl_homework_count fills viewNotify, and the view must be a RelativeLayout or a
        // subclass of it, or the cast throws.
        target.viewNotify = Utils.findRequiredViewAsType(source, R.id.rl_homework_count, "field 'viewNotify'", RelativeLayout.class);
        // The description names only the method because no field receives this view, so the error
        // for a missing id mentions onViewClicked.
        view = Utils.findRequiredView(source, R.id.text_word_level, "method 'onViewClicked'");
        viewTextWordLevel = view;
        // All twelve listeners call the same handler, which has to branch on p0's id. The debounce
        // ignores a click that arrives before the previous click's re-enable has run on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_composition, "method 'onViewClicked'");
        viewTextComposition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_flow_reading, "method 'onViewClicked'");
        viewTextFlowReading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_famous_reading, "method 'onViewClicked'");
        viewTextFamousReading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_homework_comment, "method 'onViewClicked'");
        viewTextHomeworkComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_word, "method 'onViewClicked'");
        viewTextWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_dictionary, "method 'onViewClicked'");
        viewTextDictionary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_examination, "method 'onViewClicked'");
        viewTextExamination = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_drop_points, "method 'onViewClicked'");
        viewTextDropPoints = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_collect, "method 'onViewClicked'");
        viewTextCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // view_start_learn and btn_start_learn are separate views with separate listeners, so a
        // tap on either one reaches onViewClicked, and the handler decides whether they act alike.
        view = Utils.findRequiredView(source, R.id.view_start_learn, "method 'onViewClicked'");
        viewViewStartLearn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_learn, "method 'onViewClicked'");
        viewBtnStartLearn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local variable and clears the field first, so a second call throws at
        // the null check.
        ChineseSynchronizeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the five display fields on the fragment are set to null; the clickable views live
        // in this class and are cleared below.
        target.recyclerView = null;
        target.tvGradeAndVersion = null;
        target.tvLastLearn = null;
        target.viewFlipper = null;
        target.viewNotify = null;
        // Each anonymous listener holds the fragment through target. Removing the listeners stops
        // the views from keeping the fragment reachable.
        viewTextWordLevel.setOnClickListener(null);
        viewTextWordLevel = null;
        viewTextComposition.setOnClickListener(null);
        viewTextComposition = null;
        viewTextFlowReading.setOnClickListener(null);
        viewTextFlowReading = null;
        viewTextFamousReading.setOnClickListener(null);
        viewTextFamousReading = null;
        viewTextHomeworkComment.setOnClickListener(null);
        viewTextHomeworkComment = null;
        viewTextWord.setOnClickListener(null);
        viewTextWord = null;
        viewTextDictionary.setOnClickListener(null);
        viewTextDictionary = null;
        viewTextExamination.setOnClickListener(null);
        viewTextExamination = null;
        viewTextDropPoints.setOnClickListener(null);
        viewTextDropPoints = null;
        viewTextCollect.setOnClickListener(null);
        viewTextCollect = null;
        viewViewStartLearn.setOnClickListener(null);
        viewViewStartLearn = null;
        viewBtnStartLearn.setOnClickListener(null);
        viewBtnStartLearn = null;
    }
}
