/*
 * Event carrying an int image resource id for the floating window.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 护眼精灵图标事件，imageRes 为悬浮窗要显示的图片
 */
public class EyeShieldIconEvent {
    public int imageRes;

    public EyeShieldIconEvent(int imageRes) {
        this.imageRes = imageRes;
    }
}
