/*
 * Event for a chosen unit. type is final and read through getType, while unitId and unitText stay
 * public and writable.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 选了学习单元：type 0 英语单元，5 语文单元
 */
public class StudyEvent {
    private final int type;
    public int unitId;
    public String unitText;

    public StudyEvent(int type, int unitId, String unitText) {
        this.type = type;
        this.unitId = unitId;
        this.unitText = unitText;
    }

    public int getType() {
        return type;
    }
}
