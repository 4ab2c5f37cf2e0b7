/*
 * Connects ZHLBookListActivity to its layout with ButterKnife: the constructor looks up each
 * required view by id, casts it into the matching field of the activity and, for every view except
 * the title bar, installs a debouncing listener that forwards the click to onViewClicked. The
 * clickable views are also kept in this object so unbind can detach their listeners later. unbind
 * clears the activity fields and listeners and may run only once; a second call throws.
 */
package com.pelbelor.xxxx.aphone.english.activity.zhltime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of ZHLBookListActivity and routes the clicks to onViewClicked.
 */
public class ZHLBookListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private ZHLBookListActivity target;
    /**
     * Each of these View fields keeps one clickable view so unbind can remove its listener;
     * rlTitle has no such field because it gets no listener.
     */
    private View tvBackView;
    private View tvLv1View;
    private View tvLv2View;
    private View tvLv3View;
    private View tvLv4View;
    private View ivAbcMoreView;
    private View tvAbcExplainView;

    @UiThread
    public ZHLBookListActivity_ViewBinding(ZHLBookListActivity zHLBookListActivity) {
        // Without an explicit root, the views are searched in the window's decor view, so the
        // content view must already be set when this constructor runs.
        this(zHLBookListActivity, zHLBookListActivity.getWindow().getDecorView());
    }

    /**
     * Order within this constructor does not matter for the fields, but every id must exist in the
     * root view, since findRequiredView throws IllegalStateException with the given description
     * when one is missing.
     */
    @UiThread
    public ZHLBookListActivity_ViewBinding(final ZHLBookListActivity zHLBookListActivity, View view) {
        this.target = zHLBookListActivity;
        View clickableView;
        // The view is found once and then cast, so the same object both fills the activity field
        // and gets the click listener.
        clickableView = Utils.findRequiredView(view, R.id.iv_abc_more, "field 'ivAbcMore' and method 'onViewClicked'");
        zHLBookListActivity.ivAbcMore = Utils.castView(clickableView, R.id.iv_abc_more, "field 'ivAbcMore'", android.widget.ImageView.class);
        this.ivAbcMoreView = clickableView;
        // The debouncing listener ignores a rapid second click, so one tap reaches onViewClicked
        // once; the anonymous class holds the activity through the final parameter.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        // The title bar is only looked up and cast, with no listener and no saved reference.
        zHLBookListActivity.rlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rlTitle'", android.widget.RelativeLayout.class);
        clickableView = Utils.findRequiredView(view, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        zHLBookListActivity.tvBack = Utils.castView(clickableView, R.id.tv_back, "field 'tvBack'", android.widget.TextView.class);
        this.tvBackView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        // The four level views tv_lv1 to tv_lv4 are bound the same way, and all share the single
        // onViewClicked handler, which must tell them apart by view id.
        clickableView = Utils.findRequiredView(view, R.id.tv_lv1, "field 'tvLv1' and method 'onViewClicked'");
        zHLBookListActivity.tvLv1 = Utils.castView(clickableView, R.id.tv_lv1, "field 'tvLv1'", android.widget.TextView.class);
        this.tvLv1View = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_lv2, "field 'tvLv2' and method 'onViewClicked'");
        zHLBookListActivity.tvLv2 = Utils.castView(clickableView, R.id.tv_lv2, "field 'tvLv2'", android.widget.TextView.class);
        this.tvLv2View = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_lv3, "field 'tvLv3' and method 'onViewClicked'");
        zHLBookListActivity.tvLv3 = Utils.castView(clickableView, R.id.tv_lv3, "field 'tvLv3'", android.widget.TextView.class);
        this.tvLv3View = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_lv4, "field 'tvLv4' and method 'onViewClicked'");
        zHLBookListActivity.tvLv4 = Utils.castView(clickableView, R.id.tv_lv4, "field 'tvLv4'", android.widget.TextView.class);
        this.tvLv4View = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
        // tvAbcExplain is the last clickable binding; it also routes to onViewClicked.
        clickableView = Utils.findRequiredView(view, R.id.tv_abc_explain, "field 'tvAbcExplain' and method 'onViewClicked'");
        zHLBookListActivity.tvAbcExplain = Utils.castView(clickableView, R.id.tv_abc_explain, "field 'tvAbcExplain'", android.widget.TextView.class);
        this.tvAbcExplainView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                zHLBookListActivity.onViewClicked(view);
            }
        });
    }

    /**
     * Must be called at most once per binding, typically when the activity is destroyed; calling
     * it again throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ZHLBookListActivity zHLBookListActivity = this.target;
        if (zHLBookListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later call fails the null check above.
        this.target = null;
        // Nulling the activity fields stops the activity from holding views after unbind.
        zHLBookListActivity.ivAbcMore = null;
        zHLBookListActivity.rlTitle = null;
        zHLBookListActivity.tvBack = null;
        zHLBookListActivity.tvLv1 = null;
        zHLBookListActivity.tvLv2 = null;
        zHLBookListActivity.tvLv3 = null;
        zHLBookListActivity.tvLv4 = null;
        zHLBookListActivity.tvAbcExplain = null;
        // Removing each listener drops the reference from the view back to the activity that the
        // anonymous listeners captured, then the saved view itself is released.
        this.tvBackView.setOnClickListener(null);
        this.tvBackView = null;
        this.tvLv1View.setOnClickListener(null);
        this.tvLv1View = null;
        this.tvLv2View.setOnClickListener(null);
        this.tvLv2View = null;
        this.tvLv3View.setOnClickListener(null);
        this.tvLv3View = null;
        this.tvLv4View.setOnClickListener(null);
        this.tvLv4View = null;
        this.ivAbcMoreView.setOnClickListener(null);
        this.ivAbcMoreView = null;
        this.tvAbcExplainView.setOnClickListener(null);
        this.tvAbcExplainView = null;
    }
}
