/*
 * Event tagged with a ChangeType, whose one value is BUSINESS_CHANGE.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 数据变更事件
 */
public class ChangeEvent {
    public enum ChangeType {
        BUSINESS_CHANGE
    }

    public ChangeType type;

    public ChangeEvent(ChangeType type) {
        this.type = type;
    }
}
