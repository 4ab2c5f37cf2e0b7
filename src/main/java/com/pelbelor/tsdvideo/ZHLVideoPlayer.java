/*
 * Drives playback from the uptime clock rather than from the media: a main-looper Handler ticks
 * every 200 ms, adds the elapsed time to position and reports it, while an optional MediaPlayer
 * plays the audio alongside and is seeked to that position on each play. start prepares the audio
 * synchronously and steps IDLE, PREPARING, PREPARED, PLAYING; pause and resume move between
 * PLAYING and PAUSED; reaching the duration releases the audio and ends in COMPLETED. Only release
 * or setUp returns it to IDLE, which start requires.
 */
package com.pelbelor.tsdvideo;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 轨迹视频的播放器：按时钟推进播放位置（轨迹随位置绘制），有音频文件时同时播放音频。
 * 时长取音频时长与最后一个轨迹点时间中的较大者。
 * 状态：0 未开始，1 准备中，2 准备完成，3 播放中，4 暂停，6 播放完成。
 */
public class ZHLVideoPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 6;

    private static final int TICK = 200;

    public interface Listener {
        void onStateChanged(int state);

        void onProgress(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private int position;
    private int duration;
    private int traceDuration;
    private long lastTick;
    private String audioPath;
    private MediaPlayer audio;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The position is reported before the end check, so the final report can pass the
            // duration slightly, such as 1004 for 1000, before being clamped.
            advance();
            if (listener != null) {
                listener.onProgress(position);
            }
            if (state != STATE_PLAYING) {
                return;
            }
            if (position >= duration) {
                position = duration;
                releaseAudio();
                setState(STATE_COMPLETED);
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Stops any current playback first; duration is computed later, in start.
     */
    void setUp(String audioPath, int traceDuration) {
        release();
        this.audioPath = audioPath;
        this.traceDuration = traceDuration;
    }

    public int getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Ignored unless IDLE, so finished playback needs setUp again. audio.prepare blocks the
     * calling thread. Audio of 5200 ms with a trace of 4800 ms plays 5200 ms; if the audio fails,
     * 4800.
     */
    public void start() {
        if (state != STATE_IDLE) {
            return;
        }
        setState(STATE_PREPARING);
        int audioDuration = 0;
        if (audioPath != null) {
            try {
                audio = new MediaPlayer();
                audio.setDataSource(audioPath);
                audio.prepare();
                audioDuration = audio.getDuration();
            } catch (Exception e) {
                // 音频无法播放时只按轨迹时长播放
                releaseAudio();
            }
        }
        duration = Math.max(audioDuration, traceDuration);
        position = 0;
        setState(STATE_PREPARED);
        play();
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            play();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING || state == STATE_PREPARED) {
            // Banks the time since the last tick so resuming continues from the exact paused
            // position; in PREPARED it adds nothing.
            advance();
            handler.removeCallbacks(tick);
            if (audio != null && audio.isPlaying()) {
                audio.pause();
            }
            setState(STATE_PAUSED);
        }
    }

    /**
     * Sets the state directly, so listeners are not told; duration keeps its old value until the
     * next start.
     */
    public void release() {
        handler.removeCallbacks(tick);
        releaseAudio();
        state = STATE_IDLE;
        position = 0;
    }

    private void play() {
        // Resetting the tick base keeps the paused interval out of the next advance.
        lastTick = SystemClock.uptimeMillis();
        if (audio != null) {
            audio.seekTo(position);
            audio.start();
        }
        setState(STATE_PLAYING);
        handler.postDelayed(tick, TICK);
    }

    private void advance() {
        if (state == STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            position += (int) (now - lastTick);
            lastTick = now;
        }
    }

    private void releaseAudio() {
        if (audio != null) {
            try {
                audio.release();
            } catch (Exception ignored) {
            }
            audio = null;
        }
    }

    private void setState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
