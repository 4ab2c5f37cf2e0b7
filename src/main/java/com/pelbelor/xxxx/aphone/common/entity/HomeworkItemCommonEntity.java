/*
 * One row of the homework list, typed by itemType and grouped by itemTypeId.
 */
package com.pelbelor.xxxx.aphone.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 作业列表的一行：1 线上作业，2 线下作业，3、4 老师评语。同一类型下 itemTypeId 相同的行为一组，
 * itemTypeName 为组名；score 为百分制乘 100，-1 及以下为未完成
 */
public class HomeworkItemCommonEntity implements MultiItemEntity {
    public int itemType;
    public int itemTypeId;
    public String itemTypeName;
    public String title;
    /**
     * Starts at -1 so a row is unfinished until a score is set; a score of 8500 reads as 85.
     */
    public int score = -1;
    public String content;
    public String audio_url;
    public int audio_duration;

    /**
     * A multi-type list adapter picks the row layout from this value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
