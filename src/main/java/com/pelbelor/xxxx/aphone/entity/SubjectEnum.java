package com.pelbelor.xxxx.aphone.entity;

/**
 * The school subjects and the ids the server uses for them.
 */
public enum SubjectEnum {
    CHINESE(1),
    MATH(2),
    ENGLISH(3);

    private final int subjectId;

    SubjectEnum(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
