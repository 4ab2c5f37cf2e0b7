package com.pelbelor.xxxx.aphone.chinese.entity;

/**
 * 词语中的一个字；pos 为格子样式：0 中间，1 左端，2 右端，3 单独一格
 */
public class ChineseSingleWord {
    public int pos;
    public String word;
}
