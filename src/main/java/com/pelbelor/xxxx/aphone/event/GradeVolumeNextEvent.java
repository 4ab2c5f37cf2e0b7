/*
 * Immutable event whose final position is set once by the constructor.
 */
package com.pelbelor.xxxx.aphone.event;

/**
 * 年级学期选好，进入教材版本页；position 为年级学期在列表中的下标
 */
public class GradeVolumeNextEvent {
    public final int position;

    public GradeVolumeNextEvent(int position) {
        this.position = position;
    }
}
