/*
 * Plain data holder with a long add_time, plus type, title and content.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 词典搜索历史（本地保存，见 SearchHistoryDao）；type 1 英文词典，2 汉语词典
 */
public class SearchHistoryEntity {
    public long add_time;
    public int type;
    public String title;
    public String content;
}
