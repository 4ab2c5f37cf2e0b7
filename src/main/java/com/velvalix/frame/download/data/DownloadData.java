package com.velvalix.frame.download.data;

/**
 * One file to download: url, target directory (path) and file name. The id keys the task in
 * DownloadManger; an empty id is replaced by the url there.
 */
public class DownloadData {
    private String id;
    private String url;
    private String path;
    private String name;
    //回调是否切到主线程
    private boolean isMain;

    public DownloadData() {
    }

    public DownloadData(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMain() {
        return isMain;
    }
}
