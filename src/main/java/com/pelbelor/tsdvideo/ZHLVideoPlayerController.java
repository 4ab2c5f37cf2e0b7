/*
 * Shows a play/pause label and elapsed/total time on a translucent black bar, driven by
 * ZHLVideoPlayer events. setPlayer subscribes it to the player directly; inside TsdVideoPlayView
 * that view's listener takes over the subscription and forwards each event here. Subclasses
 * override togglePlay and onProgress, as ZHLDYVideoPlayerController does.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 播放控制条：播放/暂停按钮与播放进度，把播放状态转告 OnPlayStateListener
 */
public class ZHLVideoPlayerController extends FrameLayout implements ZHLVideoPlayer.Listener {

    public interface OnPlayStateListener {
        void onPlayStateChanged(int state);
    }

    protected ZHLVideoPlayer player;
    protected final TextView playButton;
    protected final TextView timeText;
    private OnPlayStateListener playStateListener;

    public ZHLVideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(24, 12, 24, 12);
        playButton.setText("播放");
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setPadding(24, 12, 24, 12);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    void setPlayer(ZHLVideoPlayer player) {
        this.player = player;
        player.setListener(this);
    }

    public void setPlayStateListener(OnPlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Only switches between playing and paused; in IDLE, PREPARED or COMPLETED a tap does nothing,
     * so the first start must call the player itself.
     */
    protected void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.getState() == ZHLVideoPlayer.STATE_PLAYING) {
            player.pause();
        } else if (player.getState() == ZHLVideoPlayer.STATE_PAUSED) {
            player.resume();
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Every state except PLAYING shows the play label.
        playButton.setText(state == ZHLVideoPlayer.STATE_PLAYING ? "暂停" : "播放");
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(state);
        }
    }

    @Override
    public void onProgress(int position) {
        // Assumes a player is set, as events come from one.
        timeText.setText(format(position) + " / " + format(player.getDuration()));
    }

    /**
     * Truncates to whole seconds and never rolls minutes into hours: 125400 ms gives 02:05,
     * 3700000 ms gives 61:40. Locale.US keeps ASCII digits.
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
