/*
 * Callbacks for an audio player: a listener for start, pause, completion and error, and a
 * completion callback for one play.
 */
package com.pelbelor.xxxx.aphone.util.media;

/**
 * AudioPlayer 的回调
 */
public interface MediaPlayerContract {

    /**
     * 播放状态变化
     */
    interface PlaybackListener {
        void onPlayStart();

        void onPlayPause();

        void onPlayComplete();

        void onPlayError();
    }

    /**
     * 一次播放结束
     */
    interface PlayCallback {
        void onComplete();
    }
}
