/*
 * Immutable event; position is final and assigned only in the constructor.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 选中年级学期；position 为年级学期在列表中的下标
 */
public class GradeVolumeSelectedEvent {
    public final int position;

    public GradeVolumeSelectedEvent(int position) {
        this.position = position;
    }
}
