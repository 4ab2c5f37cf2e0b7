/*
 * Sets GSYVideoPlayer's static PlayerFactory to use the system player manager.
 */
package com.pelbelor.xxxx.aphone.util;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * 首页打开后初始化的模块：视频播放器使用系统播放内核
 */
public class SdkInitializer {

    public static void init() {
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }
}
