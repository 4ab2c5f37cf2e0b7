/*
 * Three homework counters for the user: overdue, unfinished, and unread teacher comments.
 */
package com.pelbelor.xxxx.aphone.common.entity;

/**
 * 作业统计（请求 456）
 */
public class HomeworkCount {
    public int overtime_count;
    public int unfinished_count;
    public int unread_comment_count;
}
