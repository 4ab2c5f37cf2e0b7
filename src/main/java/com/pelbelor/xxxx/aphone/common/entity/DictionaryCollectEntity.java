/*
 * One collected dictionary entry: its record id, the word and its meaning.
 */
package com.pelbelor.xxxx.aphone.common.entity;

/**
 * 词典收藏的一条（请求 634）
 */
public class DictionaryCollectEntity {
    public int id;
    public String word;
    public String meaning;
}
