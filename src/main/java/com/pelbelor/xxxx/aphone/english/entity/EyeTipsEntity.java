/*
 * Holds one eye-care tip: an optional title and its text, stored in the field named context.
 */
package com.pelbelor.xxxx.aphone.english.entity;

/**
 * 护眼小贴士：标题（可为空）和内容
 */
public class EyeTipsEntity {
    public String title;
    public String context;
}
