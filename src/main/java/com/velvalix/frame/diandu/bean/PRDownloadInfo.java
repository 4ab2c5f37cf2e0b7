/*
 * Tracks one book download for display, including its key, url, file path, progress, byte counts,
 * state, status message, start time and speed. When built from a TextbooksBean the key is the book
 * id. When built from an AbsDownloadInfo the key is the downloader's id, and the downloader's own
 * state code is translated into this class's state codes. The other constructors set only some
 * fields, and the rest keep their defaults until set.
 */
package com.velvalix.frame.diandu.bean;

import com.velvalix.frame.pepbook.download.AbsDownloadInfo;

public class PRDownloadInfo {
    public String key;
    public String url;
    public String filePath;
    public String name;
    public int progress;
    public long current;
    public long total;
    /**
     * state starts at 0; the AbsDownloadInfo constructor also leaves it at 0 for any downloader
     * state it does not map.
     */
    public int state = 0;
    private String msg;//下载状态描述
    public long startTime;
    public float speed;
    private BookList.TextbooksBean item;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The key comes from item.book_id, so item must not be null; state comes from the dbState
     * argument, not from item.download_state.
     */
    public PRDownloadInfo(BookList.TextbooksBean item, int dbState) {
        this.key = item.book_id;
        this.item = item;
        this.state = dbState;
    }

    public PRDownloadInfo(String key) {
        this.key = key;
    }

    public PRDownloadInfo(String key, int progress, int state, String msg, BookList.TextbooksBean item) {
        this.key = key;
        this.progress = progress;
        this.state = state;
        this.item = item;
        this.msg = msg;
    }

    public PRDownloadInfo(String key, int State, String msg) {
        this.key = key;
        this.state = State;
        this.msg = msg;
    }

    /**
     * Copies the id, total size and progress; current, url, filePath, msg and item are not set by
     * this constructor.
     */
    public PRDownloadInfo(AbsDownloadInfo downloadInfo) {
        this.key = downloadInfo.getDownloadId();
        this.total = downloadInfo.getTotalSize();
        this.progress = downloadInfo.getProgress();

        // 下载器状态转换为展示状态
        switch (downloadInfo.getDownloadState()) {
            case 0:
                state = 0;
                break;
            case 1:
                state = 1;
                break;
            case 2:
                state = 2;
                break;
            case 4:
                state = 1;
                break;
            case 5:
                state = 5;
                break;
            case 6:
                state = 3;
                break;
            case 7:
                state = 4;
                break;
            default:
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BookList.TextbooksBean getItem() {
        return item;
    }

    public void setItem(BookList.TextbooksBean item) {
        this.item = item;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
