/*
 * Event carrying an int type that the sender sets and receivers read.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 刷新绘本书架
 */
public class RefreshEvent4 {
    public int type;

    public RefreshEvent4(int type) {
        this.type = type;
    }
}
