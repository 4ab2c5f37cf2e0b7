/*
 * Plain Serializable holder. has_teacher is an int flag rather than a boolean, and
 * teacher_name_list lists teacher names.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学校某年级的一个班级（请求 440）；has_teacher 为 0 时直接确认加入，否则要填老师姓名
 */
public class ClassInfoEntity implements Serializable {
    public int class_id;
    public String class_name;
    public int has_teacher;
    public List<String> teacher_name_list;
}
