/*
 * Plain holder for the id and title of one spoken lesson.
 */
package com.pelbelor.xxxx.aphone.english.entity.spoken;

/**
 * 口语关卡
 */
public class LessonEntity {
    public int id;
    public String title;
}
