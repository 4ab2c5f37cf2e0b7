/*
 * Event carrying the header's current scroll offset as an int.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 首页头部滚动偏移
 */
public class ScrollOffsetEvent {
    public int offset;

    public ScrollOffsetEvent(int offset) {
        this.offset = offset;
    }
}
