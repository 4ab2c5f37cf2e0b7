/*
 * Keeps one shared MediaPlayer. Each play call goes through newPlayer, which releases the previous
 * player, stores the per-play callback and wires completion and error handling. It then prepares
 * asynchronously and starts in onPrepared. The long-lived playbackListener hears start, pause,
 * completion and error. The per-play callback hears completion only. The paused flag links pause
 * and resume.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.pelbelor.xxxx.aphone.util.media.MediaPlayerContract;

/**
 * 全局共用的音频播放器（网络地址或 assets 文件）
 */
public class AudioPlayer {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AudioPlayer instance;
    private MediaPlayer player;
    private MediaPlayerContract.PlaybackListener playbackListener;
    private MediaPlayerContract.PlayCallback playCallback;
    /**
     * Set only when pause really paused a playing player. resume needs it so it restarts only a
     * paused player.
     */
    private boolean paused;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setPlaybackListener(MediaPlayerContract.PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * 播放 url，从 startMs 毫秒处开始
     */
    public void play(String url, MediaPlayerContract.PlayCallback callback, int startMs) {
        // newPlayer has already released any earlier player.
        MediaPlayer mp = newPlayer(callback);
        try {
            mp.setDataSource(url);
            prepareAndStart(mp, startMs);
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync reaches the listener only. The callback
            // is not told, and the failed player stays assigned until the next stop.
            notifyError();
        }
    }

    public void play(AssetFileDescriptor fd, MediaPlayerContract.PlayCallback callback) {
        MediaPlayer mp = newPlayer(callback);
        try {
            // The asset's offset and length are passed because an asset can sit inside a larger
            // file, such as the APK.
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            prepareAndStart(mp, 0);
        } catch (Exception e) {
            notifyError();
        }
    }

    private MediaPlayer newPlayer(MediaPlayerContract.PlayCallback callback) {
        // Stopping before replacing keeps two players from sounding at once and frees the old
        // native player.
        stop();
        playCallback = callback;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The fields are read when completion fires, so the current listener and callback
                // are the ones notified.
                if (playbackListener != null) {
                    playbackListener.onPlayComplete();
                }
                if (playCallback != null) {
                    playCallback.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        return player;
    }

    private void prepareAndStart(final MediaPlayer mp, final int startMs) {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Only a positive start position seeks; 0 starts from the beginning.
                if (startMs > 0) {
                    p.seekTo(startMs);
                }
                p.start();
                paused = false;
                if (playbackListener != null) {
                    playbackListener.onPlayStart();
                }
            }
        });
        // prepareAsync returns at once and playback begins in onPrepared. Until then isPlaying is
        // false, so pause does nothing.
        mp.prepareAsync();
    }

    private void notifyError() {
        if (playbackListener != null) {
            playbackListener.onPlayError();
        }
    }

    /**
     * 从头再播放当前音频
     */
    public void replay() {
        if (player != null) {
            // This works after completion too, because the player is kept until stop.
            player.seekTo(0);
            player.start();
            paused = false;
            if (playbackListener != null) {
                playbackListener.onPlayStart();
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            if (playbackListener != null) {
                playbackListener.onPlayPause();
            }
        }
    }

    public void resume() {
        if (player != null && paused) {
            // Unlike replay, resume does not notify the listener.
            player.start();
            paused = false;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            // Clearing the field turns replay, pause and resume into no-ops until the next play.
            player = null;
        }
        paused = false;
    }

    public void release() {
        stop();
        // The listener is kept and only the per-play callback is dropped.
        playCallback = null;
    }
}
