/*
 * Event with an int type and optional info. The one-argument constructor leaves info null, so
 * receivers must not rely on it.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 加入班级事件。type 0: 按班号或老师手机号查找，info 为输入内容；type 2: 已加入班级
 */
public class ClassJoinedEvent {
    public int type;
    public String info;

    public ClassJoinedEvent(int type) {
        this.type = type;
    }

    public ClassJoinedEvent(int type, String info) {
        this.type = type;
        this.info = info;
    }
}
