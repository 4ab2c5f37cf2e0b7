/*
 * Row model for a multi-type list of words and titles; the adapter takes its view type from
 * customType, which is meant to hold TYPE_TITLE or TYPE_WORD.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChineseNewWord implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public  static final int TYPE_WORD = 2;

    public String word;
    public String title;
    public String pronun;
    public int imgId;
    public  int type;
    public int  id;
    public int customType;
    @Override
    public int getItemType() {
        return customType;
    }
}
