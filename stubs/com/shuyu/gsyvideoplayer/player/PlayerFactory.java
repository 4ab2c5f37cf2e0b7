// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by Maven Central.
// Which IPlayerManager plays the videos; only the MediaPlayer one is here, so it is the default.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager == null ? new SystemPlayerManager() : playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
