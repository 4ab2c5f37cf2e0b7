/*
 * TsdVideoPlayView fills only img_local_path and img_type before calling the loader.
 */
package com.pelbelor.tsdvideo.entity;

/**
 * 播放器显示的一张图片：img_type 1 题目图，2 答案图
 */
public class TsdImageInfo {
    public String img_url;
    public String img_local_path;
    public int img_type;
}
