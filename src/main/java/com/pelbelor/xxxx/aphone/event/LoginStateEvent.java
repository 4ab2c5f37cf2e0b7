/*
 * Event pairing a LoginEventType, whose one value is LOGIN_OUT, with a message string for the
 * receiver.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 登录状态变更事件
 */
public class LoginStateEvent {
    public enum LoginEventType {
        LOGIN_OUT
    }

    public LoginEventType type;
    public String message;

    public LoginStateEvent(LoginEventType type, String message) {
        this.type = type;
        this.message = message;
    }
}
