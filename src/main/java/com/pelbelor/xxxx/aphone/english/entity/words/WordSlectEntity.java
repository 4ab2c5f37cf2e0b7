/*
 * Mutable state of one word in a word-choice question: its text plus the selected and correct
 * flags.
 */
package com.pelbelor.xxxx.aphone.english.entity.words;

/**
 * 选词题的一个单词：isSelect 已选，isRight 选得对不对
 */
public class WordSlectEntity {
    public String name;
    public boolean isSelect;
    public boolean isRight;
}
