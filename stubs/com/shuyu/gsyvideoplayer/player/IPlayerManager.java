// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by Maven Central.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

/**
 * Unlike GSYVideoPlayer's, initVideoPlayer here takes the URL, speed and Listener directly.
 */
public interface IPlayerManager {
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    void initVideoPlayer(Context context, String url, float speed, Listener listener) throws Exception;

    void start();

    void pause();

    void release();

    void showDisplay(Surface surface);

    void setSpeed(float speed);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long time);
}
