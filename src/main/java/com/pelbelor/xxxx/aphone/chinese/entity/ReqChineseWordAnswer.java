/*
 * The answer for one word: a dictation id, an int right flag and an image url.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

/**
 * 提交的一个字词的作答
 */
public class ReqChineseWordAnswer {
    public int dictation_id;
    public int if_right;
    public String image_url;
}
