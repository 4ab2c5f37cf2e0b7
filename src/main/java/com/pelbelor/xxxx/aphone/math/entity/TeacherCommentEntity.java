/*
 * Fields of a teacher comment as read from data; the class has no logic.
 */
package com.pelbelor.xxxx.aphone.math.entity;

/**
 * 老师评语：文字、语音（地址和秒数）和评语时间（秒）
 */
public class TeacherCommentEntity {
    public String teacher_comment;
    public String audio_url;
    public int audio_duration;
    public long add_time;
}
