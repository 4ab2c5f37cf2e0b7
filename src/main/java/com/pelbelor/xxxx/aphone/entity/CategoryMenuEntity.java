/*
 * Plain data holder with public fields and no behaviour of its own.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 分类菜单的一项：图片、中文名；type 1 还有英文名，type 2 只有中文名
 */
public class CategoryMenuEntity {
    public String pic;
    public String chinese;
    public String english;
    public int type;
}
