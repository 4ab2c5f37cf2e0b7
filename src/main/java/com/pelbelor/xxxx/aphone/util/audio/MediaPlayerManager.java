/*
 * Wraps one MediaPlayer in a process-wide singleton that tracks its own state. play moves from
 * IDLE to PREPARING and, once prepared, to PLAYING. pause and resume switch between PLAYING and
 * PAUSED, completion sets FINISHED and stop returns to IDLE. Each change is reported to the
 * long-lived PlaybackListener, while the PlayCallback belongs to the current play only. Loop and
 * speed are kept in fields, so they carry over to each new player.
 */
package com.pelbelor.xxxx.aphone.util.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * 课文音频播放：暂停/继续、拖动、循环、倍速
 */
public class MediaPlayerManager {
    private static MediaPlayerManager instance;
    private MediaPlayer player;
    /**
     * Checked by pause, resume, seekTo, setSpeed and the getters, so each one acts only in the
     * states where it fits.
     */
    private MediaPlayerContract.AudioPlayerState state = MediaPlayerContract.AudioPlayerState.MEDIA_IDLE;
    private MediaPlayerContract.PlaybackListener playbackListener;
    private MediaPlayerContract.PlayCallback playCallback;
    private boolean loop;
    private float speed = 1.0f;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setPlaybackListener(MediaPlayerContract.PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public MediaPlayerContract.AudioPlayerState getState() {
        return state;
    }

    /**
     * 播放 url，从 startMs 毫秒处开始；循环和倍速沿用当前设置，release() 后回到播放一次、1.0 倍
     */
    public void play(String url, MediaPlayerContract.PlayCallback callback, final int startMs) {
        // Releases any earlier player first, so the listener gets onStop before this play begins.
        stop();
        playCallback = callback;
        player = new MediaPlayer();
        player.setLooping(loop);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = MediaPlayerContract.AudioPlayerState.MEDIA_FINISHED;
                if (playbackListener != null) {
                    playbackListener.onComplete();
                }
                if (playCallback != null) {
                    playCallback.onComplete();
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeking before start makes playback begin at startMs. A value of 0 or less plays
                // from the beginning.
                if (startMs > 0) {
                    mp.seekTo(startMs);
                }
                mp.start();
                // A new player starts at normal speed, so the stored speed is applied again on
                // each start; resume does the same.
                applySpeed();
                state = MediaPlayerContract.AudioPlayerState.MEDIA_PLAYING;
                if (playbackListener != null) {
                    playbackListener.onStart();
                }
            }
        });
        try {
            player.setDataSource(url);
            state = MediaPlayerContract.AudioPlayerState.MEDIA_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = MediaPlayerContract.AudioPlayerState.MEDIA_IDLE;
            if (playbackListener != null) {
                playbackListener.onStop();
            }
        }
    }

    public void pause() {
        // Acts only while PLAYING; pausing while preparing, paused or finished does nothing.
        if (player != null && state == MediaPlayerContract.AudioPlayerState.MEDIA_PLAYING) {
            player.pause();
            state = MediaPlayerContract.AudioPlayerState.MEDIA_PAUSED;
            if (playbackListener != null) {
                playbackListener.onPause();
            }
        }
    }

    public void resume() {
        // Acts only while PAUSED, so resume does nothing after FINISHED.
        if (player != null && state == MediaPlayerContract.AudioPlayerState.MEDIA_PAUSED) {
            player.start();
            applySpeed();
            state = MediaPlayerContract.AudioPlayerState.MEDIA_PLAYING;
            if (playbackListener != null) {
                playbackListener.onStart();
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            state = MediaPlayerContract.AudioPlayerState.MEDIA_IDLE;
            if (playbackListener != null) {
                playbackListener.onStop();
            }
        }
    }

    /**
     * Stops first, so the current listener still gets onStop before it is cleared. Then loop and
     * speed go back to off and 1.0.
     */
    public void release() {
        stop();
        playCallback = null;
        playbackListener = null;
        loop = false;
        speed = 1.0f;
    }

    public void seekTo(int msec) {
        // A seek during PREPARING is dropped, not queued; play's startMs sets the starting point
        // instead.
        if (player != null && state != MediaPlayerContract.AudioPlayerState.MEDIA_PREPARING) {
            player.seekTo(msec);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Outside PLAYING the value is only stored. It takes effect at the next start or resume.
        if (state == MediaPlayerContract.AudioPlayerState.MEDIA_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public boolean isPlaying() {
        return player != null && state == MediaPlayerContract.AudioPlayerState.MEDIA_PLAYING;
    }

    public int getDuration() {
        // Both getters return 0 when there is no player or while it is preparing. After FINISHED
        // they still ask the player.
        return player == null || state == MediaPlayerContract.AudioPlayerState.MEDIA_PREPARING ? 0 : player.getDuration();
    }

    public int getPosition() {
        return player == null || state == MediaPlayerContract.AudioPlayerState.MEDIA_PREPARING ? 0 : player.getCurrentPosition();
    }
}
