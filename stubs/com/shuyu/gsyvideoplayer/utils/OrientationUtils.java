// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by Maven Central.
// Turns the activity between portrait and landscape for a player's fullscreen button.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private GSYBaseVideoPlayer videoPlayer;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.videoPlayer = player;
    }

    /** Turns to landscape when portrait, else back to portrait. */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        screenType = screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(screenType);
    }

    /** Whether the screen follows the device's rotation (no sensor is read here). */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        activity = null;
        videoPlayer = null;
    }
}
