/*
 * Fades views in and out with ViewCompat alpha animations. fadeIn makes the view visible at alpha
 * 0 and animates it to 1, while fadeOut animates to 0 and sets GONE when the animation ends. A
 * FadeCallback lets the caller take over each phase, because returning true from one of its
 * methods skips the default start, end or cancel handling for that phase.
 */
package com.velvalix.frame.diandu.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

public class ViewFadeUtil {

    public interface FadeCallback {
        boolean isStartHandled(View v);
        boolean isEndHandled(View v);
        boolean isCancelHandled(View v);
    }

    public static void fadeIn(View v, int duration) {
        fadeInWithCallback(v, duration, null);
    }

    /**
     * Without a callback the listener is null, so fade-in toggles no drawing cache, whereas
     * fadeOut toggles it by default.
     */
    public static void fadeInWithCallback(final View v, int duration, final FadeCallback callback) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.f);
        ViewPropertyAnimatorListener listener = null;
        if (callback != null) {
            listener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    if (!callback.isStartHandled(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (!callback.isEndHandled(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                    if (!callback.isCancelHandled(view)) {
                        // Nothing to do.
                    }
                }
            };
        }

        ViewCompat.animate(v).alpha(1.f).setDuration(duration).setListener(listener);
    }

    public static void fadeOut(View v, int duration) {
        fadeOutWithCallback(v, duration, null);
    }

    /**
     * With no callback, or one that returns false, the drawing cache is enabled at start, and at
     * the end the view is hidden and the cache disabled. A cancelled fade-out runs no default
     * action, so the view stays VISIBLE at whatever alpha it reached.
     */
    public static void fadeOutWithCallback(final View v, int duration, final FadeCallback callback) {
        ViewCompat.animate(v).alpha(0.f).setDuration(duration).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                if (callback == null || !callback.isStartHandled(view)) {
                    view.setDrawingCacheEnabled(true);
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                if (callback == null || !callback.isEndHandled(view)) {
                    view.setVisibility(View.GONE);
                    view.setDrawingCacheEnabled(false);
                }
            }

            @Override
            public void onAnimationCancel(View view) {
                if (callback == null || !callback.isCancelHandled(view)) {
                    // Nothing to do.
                }
            }
        });
    }
}
