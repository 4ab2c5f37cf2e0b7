package com.velvalix.frame.diandu.bean;

/**
 * 播放模式: 点读, 连播, 跟读, 复读选择, 复读
 */
public enum PlayMode {
    NORMAL, CONTINUE, FOLLOW, REPEAT_SELECT, REPEAT
}
