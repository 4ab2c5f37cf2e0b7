package com.pelbelor.xxxx.aphone.event;

/**
 * 刷新事件
 */
public class RefreshEvent {
}
