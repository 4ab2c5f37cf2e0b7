package com.velvalix.frame.diandu.bean;

/**
 * One day's duration: date is yyyy-MM-dd, time in seconds.
 */
public class TimeStatisBean {
    private String date;
    private long time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
