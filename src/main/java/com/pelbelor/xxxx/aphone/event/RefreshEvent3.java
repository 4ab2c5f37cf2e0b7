package com.pelbelor.xxxx.aphone.event;

/**
 * 刷新签到状态
 */
public class RefreshEvent3 {
}
