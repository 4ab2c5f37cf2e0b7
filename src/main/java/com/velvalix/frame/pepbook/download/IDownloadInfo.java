/*
 * Read and write contract for a download's state; AppContextHolder.isDownloading treats every
 * state except 4 and 5 as still downloading.
 */
package com.velvalix.frame.pepbook.download;

/**
 * 下载实体
 */
public interface IDownloadInfo {
    /**
     * 计算总大小
     */
    void calcTotal();

    String getDirPath();

    String getDownloadId();

    int getDownloadState();

    int getMode();

    String getName();

    /**
     * Progress is an int here, unlike the float percentages of the listeners.
     */
    int getProgress();

    long getTotalSize();

    int getType();

    String getUrl();

    void setDirPath(String dirPath);

    void setDownloadId(String downloadId);

    void setDownloadState(int state);

    void setMode(int mode);

    void setName(String name);

    void setProgress(int progress);

    void setTotalSize(long totalSize);

    void setType(int type);

    void setUrl(String url);
}
