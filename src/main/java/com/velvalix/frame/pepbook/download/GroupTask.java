/*
 * Downloads the children of a GroupDownloadInfo one after another through DownloadManger,
 * reporting group-wide progress to a GroupDownloadListener. start reports the group start and
 * calls downItem, which launches the child at index. The shared DownloadCallback then advances
 * index on finish or error and calls downItem again, so the chain is driven by callbacks. Each
 * finished file is handed to UnzipManager, and currentLen accumulates finished sizes so progress
 * spans the whole group. When index passes the end of the list, the task is removed from
 * AppContextHolder and onFinish is sent.
 */
package com.velvalix.frame.pepbook.download;

import com.velvalix.frame.download.DownloadManger;
import com.velvalix.frame.download.Utils;
import com.velvalix.frame.download.callback.DownloadCallback;
import com.velvalix.frame.download.data.DownloadData;
import com.velvalix.frame.pepbook.AppContextHolder;
import com.velvalix.frame.pepbook.DownloadListener;
import com.velvalix.frame.pepbook.UnzipManager;
import com.velvalix.frame.pepbook.unzip.UnzipTask;

import java.io.File;
import java.util.List;

/**
 * 组下载任务
 */

public class GroupTask extends AbsTask<GroupDownloadInfo> {
    //当前下载到第index/size个
    private int index;
    //内部含的下载实体list
    private volatile List<DownloadInfo> groupList;
    //所有下载的总大小
    private long total;
    // 当前已经下载的累加
    private volatile long currentLen;
    //当前下载的实体
    private DownloadInfo currentInfo;
    /**
     * Size of the file now downloading, taken from onStart and added to currentLen when that file
     * finishes.
     */
    private long lastFileSize;

    private DownloadData downloadData;

    private GroupDownloadListener listener;

    DownloadManger downloadManger;

    public GroupTask(GroupDownloadInfo info, GroupDownloadListener listener) {
        super(info);
        // The child list and total are captured once here; a later setDownloadInfos on info does
        // not change what this task downloads.
        groupList = info.getDownloadInfos();
        this.listener = listener;
        index = 0;
        total = info.getTotalSize();
        downloadManger = DownloadManger.getInstance(AppContextHolder.getInstance().getContext());
    }

    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onError(String error) {
            // A failed child is skipped: the error is reported under the group's id and the next
            // child starts.
            index++;
            if (listener != null) {
                listener.onError(info.getDownloadId(), error);
            }
            downItem();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWait() {
        }

        @Override
        public void onStart(long current, long total, float progress) {
            lastFileSize = total;
            // When the group's size was unknown (0), the first file's size becomes the group
            // total.
            if (GroupTask.this.total == 0) {
                GroupTask.this.total = total;
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onProgress(long current, long total, float progress, String downloadId) {
            if (listener != null) {
                // The percentage covers the whole group: bytes of finished files plus the current
                // file. For example, currentLen 300, current 50 and total 1000 give
                // getPercentage(350, 1000).
                float percentage = Utils.getPercentage(currentLen + current, GroupTask.this.total);
                listener.onProgress(info.getDownloadId(), percentage, downloadId);
            }
        }

        @Override
        public void onFinish(File path) {
            // Extraction is queued on UnzipManager while the next child starts downloading.
            unzip(path);
            index++;
            downloadManger.destroy(downloadData.getId());
            currentLen += lastFileSize;
            downItem();
        }
    };

    private void downItem() {
        if (index < groupList.size()) {
            currentInfo = groupList.get(index);
            // If modifyUrl returns true, the listener takes over this child, and the chain
            // continues only when it calls download or next.
            if (listener == null || !listener.modifyUrl(currentInfo, this)) {
                downloadData = currentInfo.createData();
                downloadManger.start(downloadData, downloadListener);
            }
        } else {
            AppContextHolder.getInstance().removeTask(info.getDownloadId());
            if (listener != null) {
                listener.onFinish(info.getDownloadId());
            }
        }
    }

    private void unzip(File path) {
        // Extracts into the file's own directory and deletes the archive afterwards, with no
        // ZipTaskListener, so extraction results never reach the group listener.
        UnzipTask unzipTask = new UnzipTask(currentInfo.downloadId, path.getAbsolutePath(),
                path.getParentFile().getAbsolutePath(), true);
        UnzipManager.getInstance().submit(currentInfo.getDownloadId(), unzipTask);
    }

    /**
     * 继续下载
     */
    @Override
    public boolean resume() {
        return false;
    }

    /**
     * 开始下载
     */
    @Override
    public void start() {
        if (listener != null) {
            listener.onStart(info.downloadId, 0, total, 0);
        }
        downItem();
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause() {
    }

    /*
     * 下载取消
     * */
    @Override
    public void cancel() {
        // Stops the child now downloading and drops the group from AppContextHolder.
        info.setDownloadState(0);
        downloadManger.cancel(currentInfo.getUrl());
        downloadManger.destroy(currentInfo.getUrl());
        AppContextHolder.getInstance().removeTask(info.getDownloadId());
    }

    /**
     * Lets a listener that returned true from modifyUrl skip that child and move on.
     */
    public void next() {
        index++;
        downItem();
    }

    public interface GroupDownloadListener extends DownloadListener {
        boolean modifyUrl(DownloadInfo info, GroupTask groupTask);
    }

    /**
     * Starts the given entry with the group's callback, so its finish or error advances the chain
     * like a regular child; index is not changed here.
     */
    public void download(DownloadInfo downloadInfo) {
        this.currentInfo = downloadInfo;
        downloadData = currentInfo.createData();
        downloadManger.start(downloadData, downloadListener);
    }
}
