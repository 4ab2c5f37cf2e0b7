/*
 * Holds the shared state of one download entry (id, URL, name, target directory, total size,
 * progress, state, type and mode) behind the IDownloadInfo getters and setters. Subclasses supply
 * calcTotal; GroupDownloadInfo uses it to sum its children's sizes into totalSize. The download
 * tasks write state through setDownloadState while a download or extraction runs. Every accessor
 * only reads or writes its own field, so all holders of one instance see each other's updates.
 */
package com.velvalix.frame.pepbook.download;

/**
 * 单文件及组文件的下载实体
 */
public abstract class AbsDownloadInfo implements IDownloadInfo {
    /**
     * Values for mode. D_DIRECT is the default unless the five-argument constructor or setMode
     * supplies another.
     */
    public static int D_DIRECT = 1;
    public static int D_302 = 2;

    /**
     * No constructor sets this, so it stays 0 until setType is called.
     */
    private int type;
    //下载状态
    protected int state;
    //下载id
    protected String downloadId;
    //下载地址
    protected String url;
    //名称
    protected String name;

    //总大小
    protected long totalSize;
    //下载下来的进度
    protected int progress;
    //目标路径
    protected String dirPath;
    //下载模式
    protected int mode = D_DIRECT;

    /**
     * Leaves url, name and dirPath null; GroupDownloadInfo is built through this form.
     */
    public AbsDownloadInfo(String downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Keeps mode at D_DIRECT.
     */
    public AbsDownloadInfo(String downloadId, String url, String name, String dirPath) {
        this.downloadId = downloadId;
        this.url = url;
        this.name = name;
        this.dirPath = dirPath;
    }

    public AbsDownloadInfo(String downloadId, String url, String name, String dirPath, int mode) {
        this.downloadId = downloadId;
        this.url = url;
        this.name = name;
        this.dirPath = dirPath;
        this.mode = mode;
    }

    @Override
    public String getDirPath() {
        return dirPath;
    }

    @Override
    public String getDownloadId() {
        return downloadId;
    }

    @Override
    public int getDownloadState() {
        return state;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void setDownloadState(int state) {
        this.state = state;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
