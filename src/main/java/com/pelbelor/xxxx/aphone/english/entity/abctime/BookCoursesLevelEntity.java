/*
 * One level of picture books: its id, name and the books in it.
 */
package com.pelbelor.xxxx.aphone.english.entity.abctime;

import java.io.Serializable;
import java.util.List;

/**
 * ABC 绘本的一个级别及其绘本（请求 615）
 */
public class BookCoursesLevelEntity implements Serializable {
    public int cat_id;
    public String cat_name;
    public List<BookCoursesEntity> books;
}
