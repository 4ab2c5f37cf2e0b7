// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by Maven Central.
// The one player that the video views share: one video plays at a time.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager videoManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPlayerManager playerManager;
    private IPlayerManager.Listener listener;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops and releases whatever video is playing. */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    /** Starts preparing url; answers go to listener on the main thread. */
    public void prepare(Context context, String url, float speed, final IPlayerManager.Listener l) {
        // Here the url goes straight to a new player: nothing is cached and no headers or looping
        // are set, whereas the library's manager can take headers, looping and a cache to play
        // through.
        releaseMediaPlayer();
        listener = l;
        playerManager = PlayerFactory.getPlayManager();
        final IPlayerManager pm = playerManager;
        IPlayerManager.Listener onMain = new IPlayerManager.Listener() {
            @Override
            public void onPrepared() {
                post(pm, new Runnable() { public void run() { l.onPrepared(); } });
            }

            @Override
            public void onCompletion() {
                post(pm, new Runnable() { public void run() { l.onCompletion(); } });
            }

            @Override
            public void onError(final int what, final int extra) {
                post(pm, new Runnable() { public void run() { l.onError(what, extra); } });
            }
        };
        try {
            pm.initVideoPlayer(context, url, speed, onMain);
        } catch (Exception e) {
            onMain.onError(1, 0);
        }
    }

    private void post(final IPlayerManager pm, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pm == playerManager) {
                    r.run();
                }
            }
        });
    }

    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        listener = null;
    }

    public void setDisplay(Surface surface) {
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    @Override
    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    @Override
    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }
}
