/*
 * Plain holder describing one book for the reader, as passed to PepBookManager.openBook and
 * BookLoadCallback.
 */
package com.velvalix.frame.pepbook.bean;

/**
 * 书籍：id、本地 pdf 路径、网络地址、批注 fdf 路径、pdf 数据与总页数
 */
public class PepBook {
    private String id;
    /**
     * Path of the pdf on the device.
     */
    private String pdfPath;
    private String url;
    /**
     * Path of the fdf annotation file.
     */
    private String fdfPath;
    /**
     * The pdf as bytes in memory.
     */
    private byte[] pdfDatas;
    /**
     * Page count, set from outside through setTotalPage.
     */
    private int totalPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFdfPath() {
        return fdfPath;
    }

    public byte[] getPdfDatas() {
        return pdfDatas;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
