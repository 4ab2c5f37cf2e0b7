package com.velvalix.frame.diandu.bean;

/**
 * One resource file waiting in ResourceDownloader's queue: its hotspot data, its path and the
 * page it was queued for.
 */
public class ResourseDownloadData {
    private AnnotInfo annotInfo;
    private String downloadUrl;
    private int pageNum;

    public AnnotInfo getAnnotInfo() {
        return annotInfo;
    }

    public void setAnnotInfo(AnnotInfo annotInfo) {
        this.annotInfo = annotInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
