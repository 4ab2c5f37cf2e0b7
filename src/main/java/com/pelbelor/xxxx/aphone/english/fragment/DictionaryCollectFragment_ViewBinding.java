/*
 * Butter Knife binding for DictionaryCollectFragment. The constructor looks up each of nine views
 * in the given root and assigns it to the matching fragment field, and unbind clears those fields.
 * No view gets a listener here, so unbind only has to null fields. Each binding may be unbound
 * once.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of DictionaryCollectFragment.
 */
public class DictionaryCollectFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were filled. unbind nulls it, and a null value is how a second
     * unbind is detected.
     */
    private DictionaryCollectFragment target;

    @UiThread
    public DictionaryCollectFragment_ViewBinding(final DictionaryCollectFragment dictionaryCollectFragment, View view) {
        this.target = dictionaryCollectFragment;
        View clickableView;
        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is missing or the view has another type, so the layout
        // must contain all nine ids.
        dictionaryCollectFragment.sdvRequestLoading = Utils.findRequiredViewAsType(view, R.id.sdv_request_loading, "field 'sdvRequestLoading'", com.facebook.drawee.view.SimpleDraweeView.class);
        dictionaryCollectFragment.lottieAnimationView = Utils.findRequiredViewAsType(view, R.id.lottieAnimationView, "field 'lottieAnimationView'", com.airbnb.lottie.LottieAnimationView.class);
        dictionaryCollectFragment.tvLoading = Utils.findRequiredViewAsType(view, R.id.tv_loading, "field 'tvLoading'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
        dictionaryCollectFragment.tvRetry = Utils.findRequiredViewAsType(view, R.id.tv_retry, "field 'tvRetry'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
        dictionaryCollectFragment.llLoading = Utils.findRequiredViewAsType(view, R.id.ll_loading, "field 'llLoading'", android.widget.LinearLayout.class);
        dictionaryCollectFragment.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tvTip'", com.pelbelor.xxxx.aphone.ui.normal.TextView.class);
        dictionaryCollectFragment.llEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'llEmpty'", android.widget.LinearLayout.class);
        dictionaryCollectFragment.rvWords = Utils.findRequiredViewAsType(view, R.id.rv_words, "field 'rvWords'", android.support.v7.widget.RecyclerView.class);
        dictionaryCollectFragment.mRlLoadingView = Utils.findRequiredViewAsType(view, R.id.rl_loading, "field 'mRlLoadingView'", com.pelbelor.xxxx.aphone.ui.RequestLoadingView.class);
    }

    /**
     * A second call throws, because target is already null by then.
     */
    @Override
    @CallSuper
    public void unbind() {
        DictionaryCollectFragment dictionaryCollectFragment = this.target;
        if (dictionaryCollectFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binding counts as unbound from this point
        // on.
        this.target = null;
        dictionaryCollectFragment.sdvRequestLoading = null;
        dictionaryCollectFragment.lottieAnimationView = null;
        dictionaryCollectFragment.tvLoading = null;
        dictionaryCollectFragment.tvRetry = null;
        dictionaryCollectFragment.llLoading = null;
        dictionaryCollectFragment.tvTip = null;
        dictionaryCollectFragment.llEmpty = null;
        dictionaryCollectFragment.rvWords = null;
        dictionaryCollectFragment.mRlLoadingView = null;
    }
}
