/*
 * Pairs a source url with the local path the file is saved to; both fields are public and can be
 * changed after construction.
 */
package com.pelbelor.xxxx.aphone.common.entity;

/**
 * 一个待下载的文件：地址与保存路径
 */
public class DownLoadEntity {
    public String url;
    public String savePath;

    public DownLoadEntity(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }
}
