/*
 * Enum of statistics event kinds, with CLICK_ABC as its only constant.
 */
package com.pelbelor.xxxx.aphone.english.entity.oss;

/**
 * 统计事件
 */
public enum OssEvent {
    CLICK_ABC
}
