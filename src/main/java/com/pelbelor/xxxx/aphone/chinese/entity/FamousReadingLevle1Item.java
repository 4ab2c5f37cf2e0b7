/*
 * Middle node of the expandable reading list, reporting level 1 and view type 1; its expandable
 * children are level-2 items, while section_list is a separate plain field.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 文件描述： 名家导读 一级item
 */

public class FamousReadingLevle1Item extends AbstractExpandableItem<FamousReadingLevle2Item> implements MultiItemEntity {
    public String title;
    public int unit_id;
    public String unit_name;
    public int unit_num;
    public int unit_mid;
    public List<FamousReadingLevle2Item> section_list;
    public boolean isStuding;

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
