/*
 * Plain Serializable holder that pairs a grade-and-term label in name with its selectable books as
 * NewUserBookInfoEntity items.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个年级学期和它可选的书：每本书有教材版本（edition_id、edition_name）和所用教辅（exercise_type、exercise_name）
 */
public class HywGradeVolumeEntity implements Serializable {
    public String name;
    public List<NewUserBookInfoEntity> books;
}
