/*
 * Carries the index of the answer tab to switch to.
 */
package com.pelbelor.xxxx.aphone.english.event;

/**
 * 点击图片上的标签图标后切换到对应答案 Tab
 */
public class TabSelectEvent {
    public int position;

    public TabSelectEvent(int position) {
        this.position = position;
    }
}
