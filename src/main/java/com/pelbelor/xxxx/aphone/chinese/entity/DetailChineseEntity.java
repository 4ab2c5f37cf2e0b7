/*
 * List row for a detail screen; its view type is taken from customType, which is meant to hold one
 * of the three TYPE_ constants.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailChineseEntity  implements MultiItemEntity  {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_WORD = 2;
    public static final int TYPE_FLOAT_TAB = 3;

    public int position;
    public String title;
    public String content;
    public String word;
    /**
     * Starts as an empty list, so it can be iterated without a null check unless it is reassigned.
     */
    public List<String> floatList = new ArrayList<>();
    public String audio_url;
    public int customType;

    @Override
    public int getItemType() {
        return customType;
    }
}
