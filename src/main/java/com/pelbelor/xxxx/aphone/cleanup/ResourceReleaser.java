/*
 * Releases every video held by GSYVideoManager's shared manager with one static call.
 */
package com.pelbelor.xxxx.aphone.cleanup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 退出首页时释放播放器等资源
 */
public class ResourceReleaser {

    public static void release() {
        GSYVideoManager.releaseAllVideos();
    }
}
