/*
 * Plain Serializable holder that pairs the image kind in type with its combined image URL.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * 讲解视频用到的题目图（type 1）或答案图（type 2）
 */
public class SubjectAndAnswerImage implements Serializable {
    public int type;
    public String combine_image_url;
}
