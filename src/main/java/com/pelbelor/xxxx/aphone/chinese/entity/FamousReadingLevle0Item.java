/*
 * Top node of a three-level expandable list: its children are level-1 items, and it reports level
 * 0 and view type 0.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FamousReadingLevle0Item extends AbstractExpandableItem<FamousReadingLevle1Item> implements MultiItemEntity {

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
