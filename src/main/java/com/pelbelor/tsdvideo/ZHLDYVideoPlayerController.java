/*
 * Adds a free-preview limit to ZHLVideoPlayerController: with intercept on, any progress report at
 * or past maxFreeTime pauses the player, and the play button will not resume past it. Each
 * progress report and each refused tap passes the current position to the OnProgressListener.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;

/**
 * 带试看限制的控制条：拦截开启时，播放到 maxFreeTime（毫秒）即暂停且不能继续播放；
 * 每次进度变化都告知 OnProgressListener。
 */
public class ZHLDYVideoPlayerController extends ZHLVideoPlayerController {

    public interface OnProgressListener {
        void onProgress(int duration);
    }

    private boolean doubleClicked;
    /**
     * Milliseconds, compared with the player position; it starts at 0, so enabling intercept
     * without setting it pauses at the first report.
     */
    private int maxFreeTime;
    private boolean intercept;
    private OnProgressListener progressListener;

    public ZHLDYVideoPlayerController(Context context) {
        super(context);
    }

    public void setDoubleClicked(boolean doubleClicked) {
        this.doubleClicked = doubleClicked;
    }

    public void setMaxFreeTime(int maxFreeTime) {
        this.maxFreeTime = maxFreeTime;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void togglePlay() {
        if (player != null && intercept && player.getCurrentPosition() >= maxFreeTime) {
            // 试看结束后不能继续播放
            if (progressListener != null) {
                progressListener.onProgress(player.getCurrentPosition());
            }
            return;
        }
        super.togglePlay();
    }

    @Override
    public void onProgress(int position) {
        super.onProgress(position);
        if (intercept && position >= maxFreeTime) {
            // The player ignores pause unless it is playing or prepared, so repeated reports past
            // the limit do no harm.
            player.pause();
        }
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }
}
