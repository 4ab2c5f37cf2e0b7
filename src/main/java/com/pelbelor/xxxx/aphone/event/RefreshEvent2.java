package com.pelbelor.xxxx.aphone.event;

/**
 * 刷新事件（教材信息变化后刷新同步页）
 */
public class RefreshEvent2 {
}
