package com.velvalix.frame.diandu.bean;

/**
 * Reading time of one book on one day (yyyy-MM-dd), in seconds.
 */
public class ReadTimeBean {
    private String date;
    private String book_id;
    private long duration;

    public String getDate() {
        return date;
    }

    public String getBook_id() {
        return book_id;
    }

    public long getDuration() {
        return duration;
    }
}
