package com.velvalix.frame.diandu.bean;

/**
 * One page thumbnail: netUrl is the path relative to the resource host, nativeUrl the local file
 * ("" when not downloaded), loadUrl the signed download URL once fetched.
 */
public class ThumbnailBean {
    private String netUrl;
    private String nativeUrl;
    private String name;
    private String loadUrl;

    public ThumbnailBean(String netUrl, String nativeUrl, String name) {
        this.netUrl = netUrl;
        this.nativeUrl = nativeUrl;
        this.name = name;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public String getName() {
        return name;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }
}
