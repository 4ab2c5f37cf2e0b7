/*
 * Serializable id and name pair for one course series, with no behaviour of its own.
 */
package com.pelbelor.xxxx.aphone.english.entity.course;

import java.io.Serializable;

/**
 * 一个课程系列
 */
public class CourseSerieEntity implements Serializable {
    public int id;
    public String name;
}
