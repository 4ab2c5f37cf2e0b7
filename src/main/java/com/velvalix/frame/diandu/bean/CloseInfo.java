package com.velvalix.frame.diandu.bean;

/**
 * Posted when the reader closes: the page it closed on, the book title and unit, and the reading
 * time in seconds.
 */
public class CloseInfo {
    public int pageIndex;
    public String title;
    public String unit;
    public int readingTime;
}
