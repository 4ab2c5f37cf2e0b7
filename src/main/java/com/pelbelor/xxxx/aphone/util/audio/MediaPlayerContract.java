/*
 * Shared types for MediaPlayerManager: the five states it moves through, listener events for
 * start, pause, stop and completion, and a completion callback for a single play.
 */
package com.pelbelor.xxxx.aphone.util.audio;

/**
 * MediaPlayerManager 的状态与回调
 */
public interface MediaPlayerContract {

    enum AudioPlayerState {
        MEDIA_IDLE, MEDIA_PREPARING, MEDIA_PLAYING, MEDIA_PAUSED, MEDIA_FINISHED
    }

    interface PlaybackListener {
        void onStart();

        void onPause();

        void onStop();

        void onComplete();
    }

    interface PlayCallback {
        void onComplete();
    }
}
