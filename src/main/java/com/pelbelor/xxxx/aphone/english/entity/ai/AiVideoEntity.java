/*
 * Holds the URL of the example video.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

/**
 * 拍照示例视频（请求 430）
 */
public class AiVideoEntity {
    public String video_url;
}
