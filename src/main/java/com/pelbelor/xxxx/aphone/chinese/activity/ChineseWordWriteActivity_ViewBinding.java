/*
 * Finds the writing screen's views under a root view, stores them in the activity's fields, and
 * sends clicks on seven of them to the activity's single onViewClicked(View) handler. The
 * one-argument constructor uses the activity's decor view as that root, and the two-argument
 * constructor does the binding. Each clickable view is also kept in a private field here so unbind
 * can remove its listener. unbind then sets every bound field on the activity to null and can
 * succeed only once per binding.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.airbnb.lottie.LottieAnimationView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.ui.LoadingLayout;
import com.pelbelor.xxxx.aphone.ui.chinese.ChineseFontTextView;
import com.pelbelor.xxxx.aphone.ui.chinese.ChineseWordStarView;
import com.pelbelor.xxxx.aphone.ui.signature.SignaturePad;

/**
 * Binds the views of ChineseWordWriteActivity and routes its clicks.
 */
public class ChineseWordWriteActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, so a null here means the binding is spent and a second unbind
     * throws.
     */
    private ChineseWordWriteActivity target;
    /**
     * The seven clickable views are kept here so unbind can remove their listeners. Each one is
     * the same object that was stored in the matching activity field.
     */
    private View viewTvBack;
    private View viewBtnClear;
    private View viewBtnNextDictation;
    private View viewBtnAudio;
    private View viewBtnSubmit;
    private View viewBtnWordRetry;
    private View viewTvWordLevel;

    @UiThread
    public ChineseWordWriteActivity_ViewBinding(ChineseWordWriteActivity target) {
        // Searches the window's decor view, so setContentView must already have run; otherwise
        // findRequiredView throws for the first id it cannot find.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChineseWordWriteActivity_ViewBinding(final ChineseWordWriteActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent under source, and the description string
        // names the field and method in that error. castView then checks the view against the
        // field's declared class.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", ImageView.class);
        viewTvBack = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a quick double tap reaches onViewClicked once.
        // All seven views share that one handler, so it has to branch on p0's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id tv_word_level and the field tvLevel have different names, so renaming the id in
        // the layout means changing both references on these lines.
        view = Utils.findRequiredView(source, R.id.tv_word_level, "field 'tvLevel' and method 'onViewClicked'");
        target.tvLevel = Utils.castView(view, R.id.tv_word_level, "field 'tvLevel'", TextView.class);
        viewTvWordLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The lookup and the cast happen in one step. No listener is attached, so taps on the
        // animation view never reach onViewClicked.
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.btn_next_dictation, "field 'btnNextDication' and method 'onViewClicked'");
        target.btnNextDication = Utils.castView(view, R.id.btn_next_dictation, "field 'btnNextDication'", Button.class);
        viewBtnNextDictation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The retry and next buttons are bound separately, each with its own listener, and the
        // handler decides what each of them does.
        view = Utils.findRequiredView(source, R.id.btn_word_retry, "field 'btnWordRetry' and method 'onViewClicked'");
        target.btnWordRetry = Utils.castView(view, R.id.btn_word_retry, "field 'btnWordRetry'", Button.class);
        viewBtnWordRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The views from here through imgStar12 are fields only and get no click routing from this
        // binding.
        target.viewScore = Utils.findRequiredViewAsType(source, R.id.view_score, "field 'viewScore'", FrameLayout.class);
        target.tvSpell = Utils.findRequiredViewAsType(source, R.id.tv_spell, "field 'tvSpell'", TextView.class);
        // findRequiredViewAsType throws if the view in the layout is not of the given class, so
        // the layout's element types must match the custom classes named here.
        target.tvRightWord = Utils.findRequiredViewAsType(source, R.id.tv_right_word, "field 'tvRightWord'", ChineseFontTextView.class);
        target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        viewBtnClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onViewClicked'");
        target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", ImageView.class);
        viewBtnAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        // The id img_write_result fills the field imgWriteWord, so the layout id and the field
        // name do not match.
        target.imgWriteWord = Utils.findRequiredViewAsType(source, R.id.img_write_result, "field 'imgWriteWord'", ImageView.class);
        target.viewRetryNext = Utils.findRequiredViewAsType(source, R.id.view_retry_next, "field 'viewRetryNext'", View.class);
        // The twelve star views are bound one at a time, so the layout must contain all twelve ids
        // or construction throws at the first one that is missing.
        target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.imgStar1, "field 'imgStar1'", ChineseWordStarView.class);
        target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.imgStar2, "field 'imgStar2'", ChineseWordStarView.class);
        target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.imgStar3, "field 'imgStar3'", ChineseWordStarView.class);
        target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.imgStar4, "field 'imgStar4'", ChineseWordStarView.class);
        target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.imgStar5, "field 'imgStar5'", ChineseWordStarView.class);
        target.imgStar6 = Utils.findRequiredViewAsType(source, R.id.imgStar6, "field 'imgStar6'", ChineseWordStarView.class);
        target.imgStar7 = Utils.findRequiredViewAsType(source, R.id.imgStar7, "field 'imgStar7'", ChineseWordStarView.class);
        target.imgStar8 = Utils.findRequiredViewAsType(source, R.id.imgStar8, "field 'imgStar8'", ChineseWordStarView.class);
        target.imgStar9 = Utils.findRequiredViewAsType(source, R.id.imgStar9, "field 'imgStar9'", ChineseWordStarView.class);
        target.imgStar10 = Utils.findRequiredViewAsType(source, R.id.imgStar10, "field 'imgStar10'", ChineseWordStarView.class);
        target.imgStar11 = Utils.findRequiredViewAsType(source, R.id.imgStar11, "field 'imgStar11'", ChineseWordStarView.class);
        target.imgStar12 = Utils.findRequiredViewAsType(source, R.id.imgStar12, "field 'imgStar12'", ChineseWordStarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local variable and clears the field before doing any work, so a
        // repeated call hits the null check and throws instead of clearing twice.
        ChineseWordWriteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field on the activity becomes null, so any activity code that runs after
        // unbind must expect null views.
        target.tvBack = null;
        target.tvLevel = null;
        target.lottieAnimationView = null;
        target.btnNextDication = null;
        target.btnWordRetry = null;
        target.viewScore = null;
        target.tvSpell = null;
        target.tvRightWord = null;
        target.signaturePad = null;
        target.btnSubmit = null;
        target.btnClear = null;
        target.btnAudio = null;
        target.recyclerView = null;
        target.loadingLayout = null;
        target.imgWriteWord = null;
        target.viewRetryNext = null;
        target.imgStar1 = null;
        target.imgStar2 = null;
        target.imgStar3 = null;
        target.imgStar4 = null;
        target.imgStar5 = null;
        target.imgStar6 = null;
        target.imgStar7 = null;
        target.imgStar8 = null;
        target.imgStar9 = null;
        target.imgStar10 = null;
        target.imgStar11 = null;
        target.imgStar12 = null;
        // Each anonymous listener holds the activity through target. Removing the listeners stops
        // the views from keeping the activity reachable after it is unbound.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewBtnClear.setOnClickListener(null);
        viewBtnClear = null;
        viewBtnNextDictation.setOnClickListener(null);
        viewBtnNextDictation = null;
        viewBtnAudio.setOnClickListener(null);
        viewBtnAudio = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewBtnWordRetry.setOnClickListener(null);
        viewBtnWordRetry = null;
        viewTvWordLevel.setOnClickListener(null);
        viewTvWordLevel = null;
    }
}
