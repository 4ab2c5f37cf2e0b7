package com.velvalix.frame.diandu.bean;

/**
 * The practice of one page: page is the page number as text, practice the practice path.
 */
public class PracticeInfo {
    private String page;
    private String practice;

    public String getPage() {
        return page;
    }

    public String getPractice() {
        return practice;
    }
}
