/*
 * ButterKnife binding for VideoPlayFragment: the constructor looks up the play view, the content
 * layout and the favorite icon in the inflated view and assigns them to the fragment's fields, and
 * unbind sets them to null again.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.xxxx.aphone.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;

    /**
     * Each lookup is required, so a layout missing any of the three ids fails here with a message
     * that names the field.
     */
    @UiThread
    public VideoPlayFragment_ViewBinding(VideoPlayFragment target, View source) {
        this.target = target;

        target.tsdPlayView = Utils.findRequiredViewAsType(source, R.id.tsd_play_view, "field 'tsdPlayView'", TsdVideoPlayView.class);
        target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", RelativeLayout.class);
        target.ivFlavor = Utils.findRequiredViewAsType(source, R.id.iv_flavor, "field 'ivFlavor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayFragment target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tsdPlayView = null;
        target.viewContent = null;
        target.ivFlavor = null;
    }
}
