/*
 * Event carrying the switch state; isOpen true means the switch is on.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 护眼精灵开关事件，设置页发出，首页据此显示或隐藏悬浮窗
 */
public class EyeShieldEvent {
    public boolean isOpen;

    public EyeShieldEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
