/*
 * One picture book, used both as a cover item and as a shelf row; as a shelf row its type comes
 * from customType.
 */
package com.pelbelor.xxxx.aphone.english.entity.abctime;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * ABC 绘本（请求 614 封面、615 按级别的书架）；书架列表里 customType 1 为级别标题，2 为绘本
 */
public class BookCoursesEntity implements MultiItemEntity, Serializable {
    public int id;
    public String book_name;
    public String book_name_cn;
    public String cover_image_url;
    /**
     * 1 可直接打开，其它值要开通后才能看；3 显示锁
     */
    public int lock;
    public int cat_id;
    public String cat_name;
    /**
     * Position of the book on its shelf.
     */
    public int book_shelf_pos;
    /**
     * Defaults to 2, so a parsed book shows as a book row unless it is set to 1 for a level title.
     */
    public int customType = 2;

    @Override
    public int getItemType() {
        return customType;
    }
}
