/*
 * Bundles what the question page needs into one Serializable value: the question list plus the
 * course type and module numbers.
 */
package com.pelbelor.xxxx.aphone.english.entity.course;

import com.pelbelor.xxxx.aphone.english.entity.question.QInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资源：做题页的题目列表、课程类型和模块
 */
public class CourseResourceEntity implements Serializable {
    public List<QInfoEntity> qInfoEntities;
    public int course_type;
    public int module_id;
}
