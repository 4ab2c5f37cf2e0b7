/*
 * Assigns FrameHomeActivity's tab radio group, its six tab buttons and the content frame from the
 * layout by id, and clears those fields again on unbind. No click handlers are set here. The
 * target field doubles as the bound flag: unbind nulls it, and a second call throws.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the bottom tab bar and the content frame of FrameHomeActivity.
 */
public class FrameHomeActivity_ViewBinding implements Unbinder {
    private FrameHomeActivity target;

    @UiThread
    public FrameHomeActivity_ViewBinding(FrameHomeActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FrameHomeActivity_ViewBinding(FrameHomeActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the class given.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.tabEn = Utils.findRequiredViewAsType(source, R.id.tab_en, "field 'tabEn'", RadioButton.class);
        target.tabMath = Utils.findRequiredViewAsType(source, R.id.tab_math, "field 'tabMath'", RadioButton.class);
        target.tabQuality = Utils.findRequiredViewAsType(source, R.id.tab_quality, "field 'tabQuality'", RadioButton.class);
        target.tabParent = Utils.findRequiredViewAsType(source, R.id.tab_parent, "field 'tabParent'", RadioButton.class);
        target.tabChinese = Utils.findRequiredViewAsType(source, R.id.tab_chinese, "field 'tabChinese'", RadioButton.class);
        target.tabMe = Utils.findRequiredViewAsType(source, R.id.tab_me, "field 'tabMe'", RadioButton.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FrameHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated unbind hits the check above.
        this.target = null;
        target.radioGroup = null;
        target.tabEn = null;
        target.tabMath = null;
        target.tabQuality = null;
        target.tabParent = null;
        target.tabChinese = null;
        target.tabMe = null;
        target.content = null;
    }
}
