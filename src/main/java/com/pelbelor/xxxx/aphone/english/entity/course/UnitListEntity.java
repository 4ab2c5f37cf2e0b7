/*
 * Serializable shape of a unit list in which each CourseInfo wraps its own catalog list, so the
 * entries sit two list levels deep.
 */
package com.pelbelor.xxxx.aphone.english.entity.course;

import java.io.Serializable;
import java.util.List;

/**
 * 某册教材的单元列表（请求 191）
 */
public class UnitListEntity implements Serializable {
    public List<CourseInfo> course_info;

    public static class CourseInfo implements Serializable {
        public List<CourseCatalogEntity> course_catalog_list;
    }
}
