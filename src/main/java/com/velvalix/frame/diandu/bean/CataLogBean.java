/*
 * Holds one catalog response: errcode and errmsg, the flat catalog list and a hasChild flag,
 * filled through setters and read through getters.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * 书本目录: every node of the catalog tree in one flat list, parents before their children.
 */
public class CataLogBean {
    /**
     * Has only a setter here, so this class never hands the book id back out.
     */
    private String bookID;
    private int errcode;
    private String errmsg;
    private List<Catalog> catalogList;
    /**
     * Stored as given; nothing here derives it from catalogList.
     */
    private boolean hasChild;

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<Catalog> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<Catalog> catalogList) {
        this.catalogList = catalogList;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }
}
