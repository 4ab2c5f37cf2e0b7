/*
 * Single-file download entity that turns itself into DownloadData for DownloadManger.
 */
package com.velvalix.frame.pepbook.download;

import com.velvalix.frame.download.data.DownloadData;

/**
 * 单文件的下载实体
 */
public class DownloadInfo extends AbsDownloadInfo {

    public DownloadInfo(String downloadId, String url, String name, String dirPath) {
        super(downloadId, url, name, dirPath);
    }

    /**
     * 单个文件的总大小就是它已知的大小，没有可累加的子文件。
     */
    @Override
    public void calcTotal() {
    }

    /**
     * 生成给DownloadManger的下载数据：文件下载到 dirPath/name，id 即下载id。
     */
    public DownloadData createData() {
        // For id b1 named b1.zip, the file lands at dirPath/b1.zip and the task is keyed b1.
        DownloadData data = new DownloadData(url, dirPath, name);
        data.setId(downloadId);
        return data;
    }
}
