/*
 * The whole knowledge tree of a course: the top-level nodes plus study status and course type.
 * study_status is the only field with a setter.
 */
package com.pelbelor.xxxx.aphone.math.entity.knowledgemap;

import java.util.List;

/**
 * 知识树；study_status 大于 0 时显示学习位置
 */
public class CatalogsEntity {
    private int study_status;
    private int course_type;
    private List<CatalogLevel0> course_catalog_list;

    public List<CatalogLevel0> getCourse_catalog_list() {
        return course_catalog_list;
    }

    public int getStudy_status() {
        return study_status;
    }

    public void setStudy_status(int study_status) {
        this.study_status = study_status;
    }

    public int getCourse_type() {
        return course_type;
    }
}
