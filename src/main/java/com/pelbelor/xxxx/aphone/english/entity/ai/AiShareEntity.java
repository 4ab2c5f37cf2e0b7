/*
 * Share content for a grading result: title, text, link and image.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

import java.io.Serializable;

/**
 * 批改结果的分享内容（请求 425）
 */
public class AiShareEntity implements Serializable {
    public String title;
    public String content;
    public String share_url;
    public String image_url;
}
