/*
 * Holds two lists of ChineseNewWord; either list can be null when it is not filled.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.util.List;

/**
 * 生字：会写字和会认字
 */
public class RspChineseNewWord {
    public List<ChineseNewWord> write_list;
    public List<ChineseNewWord> know_list;
}
