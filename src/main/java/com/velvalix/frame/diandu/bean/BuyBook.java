package com.velvalix.frame.diandu.bean;

/**
 * One bought book: powertime is the end of the purchase, in epoch milliseconds.
 */
public class BuyBook {
    private String bookid;
    private String powertime;

    public String getBookid() {
        return bookid;
    }

    public String getPowertime() {
        return powertime;
    }
}
