/*
 * Represents a download made of several DownloadInfo children. Its totalSize is the sum of the
 * children's sizes, computed when the child list is set.
 */
package com.velvalix.frame.pepbook.download;

import java.util.List;

/**
 * 组文件下载信息实体
 * 内部包含多个子文件的下载信息
 */
public class GroupDownloadInfo extends AbsDownloadInfo {

    private List<DownloadInfo> downloadInfos;

    public GroupDownloadInfo(String downloadId) {
        super(downloadId);
    }

    /**
     * 计算这个category的总大小，即累加内部的所有downloadInfo的大小
     */
    @Override
    public void calcTotal() {
        // Summing only while totalSize is 0 means a second call does not count the children twice.
        // Null entries are skipped, and each child computes its own size before it is added.
        if (totalSize == 0 && downloadInfos != null) {
            for (AbsDownloadInfo info : downloadInfos) {
                if (info != null) {
                    info.calcTotal();
                    totalSize += info.getTotalSize();
                }
            }
        }
    }

    public List<DownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    public void setDownloadInfos(List<DownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
        calcTotal();
    }

}
