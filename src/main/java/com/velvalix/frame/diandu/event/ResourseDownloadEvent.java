package com.velvalix.frame.diandu.event;

/**
 * Download state of one page's audio resources: 0 downloading, 1 message in tip, 2 done, 3 failed.
 */
public class ResourseDownloadEvent {
    private int pageNum;
    private int state;
    private String tip;

    public ResourseDownloadEvent(int pageNum, int state, String tip) {
        this.pageNum = pageNum;
        this.state = state;
        this.tip = tip;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }
}
