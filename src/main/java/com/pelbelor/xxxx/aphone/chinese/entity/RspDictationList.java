/*
 * One word item: string ids, the word, its phoneticize and sound strings, an image url, and an int
 * right flag.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

/**
 * 关卡中的一个字词；if_right 为 -1 未作答，0 错，1 对
 */
public class RspDictationList {
    public String id;
    public String customs_id;
    public String word;
    public String phoneticize;
    public String sound;
    public String image_url;
    public int if_right;
}
