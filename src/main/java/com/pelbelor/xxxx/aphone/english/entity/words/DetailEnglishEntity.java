/*
 * One row of a multi-type list: getItemType hands customType to the adapter, which picks the title
 * or content layout from it.
 */
package com.pelbelor.xxxx.aphone.english.entity.words;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 英文单词详情列表的一行；customType 1 分组标题，2 内容
 */
public class DetailEnglishEntity implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Expected to hold TYPE_TITLE or TYPE_CONTENT, and getItemType reports it unchanged.
     */
    public int customType;
    public String title;
    public String content;
    public String audio_url;
    public int position;

    @Override
    public int getItemType() {
        return customType;
    }
}
