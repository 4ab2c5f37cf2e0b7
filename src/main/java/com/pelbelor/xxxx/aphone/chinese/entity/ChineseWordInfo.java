/*
 * A read-only word record with an int id, the word text and an exvoice string, exposed only
 * through getters and Serializable.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.io.Serializable;

/**
 * 一个语文字词与它的读音（请求 640、642 的列表项）
 */
public class ChineseWordInfo implements Serializable {
    private int id;
    private String word;
    private String exvoice;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getExvoice() {
        return exvoice;
    }
}
