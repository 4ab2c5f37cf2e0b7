/*
 * Plain Serializable holder for one word with its audio and thumbnail URLs. isSelect holds whether
 * the word is selected.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * 一个听写/背诵的单词（语文字词也用它，english_text 存放字词）
 */
public class ReciteWordEntity implements Serializable {
    public int id;
    public String english_text;
    public String audio_url;
    public String thumb_image_url;
    public boolean isSelect;
}
