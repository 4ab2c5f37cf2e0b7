/*
 * Plain data holder for one suggestion row with title, content and image.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 词典联想结果的一行；type 1 英文，2 汉语
 */
public class SearchResultEntity {
    public int type;
    public String title;
    public String content;
    public String image;
}
