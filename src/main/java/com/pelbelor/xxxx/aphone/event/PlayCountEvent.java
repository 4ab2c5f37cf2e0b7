package com.pelbelor.xxxx.aphone.event;

/**
 * 讲解视频播放记录已提交，播放次数加一
 */
public class PlayCountEvent {
}
