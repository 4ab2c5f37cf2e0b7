package com.pelbelor.xxxx.aphone.event;

/**
 * 签到状态变化
 */
public class SignInRefreshEvent {
}
