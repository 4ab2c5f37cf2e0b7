/*
 * Fills the listening-and-writing screen's view fields by finding each required view under a root
 * view, and sets them back to null on unbind. The one-argument constructor uses the window's decor
 * view as that root. Unbind can run only once, because it clears target and a second call finds it
 * null.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

public class WordListenerWriteDuringActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private WordListenerWriteDuringActivity target;

    @UiThread
    public WordListenerWriteDuringActivity_ViewBinding(WordListenerWriteDuringActivity wordListenerWriteDuringActivity) {
        // Searches the whole decor view, so the activity's content view must already be set or the
        // required lookups below fail.
        this(wordListenerWriteDuringActivity, wordListenerWriteDuringActivity.getWindow().getDecorView());
    }

    @UiThread
    public WordListenerWriteDuringActivity_ViewBinding(WordListenerWriteDuringActivity wordListenerWriteDuringActivity, View view) {
        this.target = wordListenerWriteDuringActivity;
        // findRequiredViewAsType throws if the id is not in the layout or the view is not of the
        // given class; the quoted text names the field in that error.
        wordListenerWriteDuringActivity.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", ImageView.class);
        wordListenerWriteDuringActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        wordListenerWriteDuringActivity.rlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        wordListenerWriteDuringActivity.tvCurrentNum = Utils.findRequiredViewAsType(view, R.id.tv_current_num, "field 'tvCurrentNum'", TextView.class);
        wordListenerWriteDuringActivity.tvTotalCount = Utils.findRequiredViewAsType(view, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
        wordListenerWriteDuringActivity.tvNext = Utils.findRequiredViewAsType(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordListenerWriteDuringActivity wordListenerWriteDuringActivity = this.target;
        // A second unbind fails here instead of repeating the clearing.
        if (wordListenerWriteDuringActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Drops the reference to the activity first, then nulls each bound field so the activity
        // no longer points at the views.
        this.target = null;
        wordListenerWriteDuringActivity.tvBack = null;
        wordListenerWriteDuringActivity.tvTitle = null;
        wordListenerWriteDuringActivity.rlTitle = null;
        wordListenerWriteDuringActivity.tvCurrentNum = null;
        wordListenerWriteDuringActivity.tvTotalCount = null;
        wordListenerWriteDuringActivity.tvNext = null;
    }
}
