/*
 * Links a level to list positions: where its title row sits and where its books begin.
 */
package com.pelbelor.xxxx.aphone.english.entity.abctime;

/**
 * 级别序号与书架列表中该级别标题所在位置的对应
 */
public class ABCBookLevelEntity {
    public int level_title_pos;
    public int level_books_pos;
}
