/*
 * An event carrying one SubjectEnum, which is set when the event is constructed and read through
 * getSubject.
 */
package com.pelbelor.xxxx.aphone.chinese.event;

import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

/**
 * 某学科的学习记录或课本已更新
 */
public class StudyLogUpdateEvent {
    private SubjectEnum subject;

    public StudyLogUpdateEvent(SubjectEnum subject) {
        this.subject = subject;
    }

    public SubjectEnum getSubject() {
        return subject;
    }
}
