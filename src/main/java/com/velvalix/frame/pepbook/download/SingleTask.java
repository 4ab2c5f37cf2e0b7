/*
 * Downloads one DownloadInfo through DownloadManger and, when the file is an archive, extracts it
 * through UnzipManager. start marks the entry and hands its DownloadData to the manager with a
 * DownloadCallback that updates the entry's state and forwards events to the DownloadListener.
 * pause, cancel and resume pass the download id to the manager. On finish, the listener is told,
 * the download record is destroyed, and unzip either submits an UnzipTask or, for other files,
 * removes the task from AppContextHolder at once. The UnzipTask's ZipTaskListener reports onUnzip,
 * onZipSuccess or onError.
 */
package com.velvalix.frame.pepbook.download;

import android.text.TextUtils;

import com.velvalix.frame.download.DownloadManger;
import com.velvalix.frame.download.callback.DownloadCallback;
import com.velvalix.frame.download.data.DownloadData;
import com.velvalix.frame.pepbook.AppContextHolder;
import com.velvalix.frame.pepbook.DownloadListener;
import com.velvalix.frame.pepbook.UnzipManager;
import com.velvalix.frame.pepbook.unzip.UnzipTask;
import com.velvalix.frame.pepbook.unzip.ZipTaskListener;

import java.io.File;

/**
 * 单文件下载task。
 */
public class SingleTask extends AbsTask<DownloadInfo> {

    DownloadListener listener;

    DownloadData downloadData;

    DownloadManger downloadManger;

    public SingleTask(DownloadInfo info, DownloadListener listener) {
        super(info);
        this.listener = listener;
        downloadManger = DownloadManger.getInstance(AppContextHolder.getInstance().getContext());
    }

    /**
     * 开始下载
     */
    @Override
    public void start() {
        // State codes written by this task: 1 on start and wait, 2 on transfer start, 4 on pause
        // or cancel, 5 on download or extraction error, 6 when extraction starts and 7 when it
        // ends.
        info.setDownloadState(1);
        if (TextUtils.isEmpty(info.getDirPath())) {
            info.setDirPath(info.getDirPath());
        }
        downloadData = info.createData();
        downloadManger = DownloadManger.getInstance(AppContextHolder.getInstance().getContext());
        downloadManger.start(downloadData, callback);
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause() {
        info.setDownloadState(4);
        downloadManger.pause(info.getDownloadId());
    }

    @Override
    public void cancel() {
        info.setDownloadState(4);
        downloadManger.cancel(info.getDownloadId());
    }

    /**
     * 继续下载
     */
    @Override
    public boolean resume() {
        return downloadManger.resume(info.getDownloadId());
    }

    DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onError(String s) {
            // A download error leaves the task registered in AppContextHolder; only the unzip
            // paths remove it.
            info.setDownloadState(5);
            downloadManger.destroy(info.getDownloadId());
            if (listener != null) {
                listener.onError(info.getDownloadId(), s);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWait() {
            info.setDownloadState(1);
            if (listener != null) {
                listener.onPrepare(info.getDownloadId());
            }
        }

        @Override
        public void onStart(long current, long total, float progress) {
            info.setDownloadState(2);
            if (listener != null) {
                listener.onStart(info.downloadId, current, total, progress);
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onProgress(long current, long total, float progress, String id) {
            if (listener != null) {
                // The manager's percentage for this file is passed through unchanged, unlike
                // GroupTask, which recomputes it across files.
                listener.onProgress(info.getDownloadId(), progress, id);
            }
        }

        // onFinish reaches the listener before any extraction. Unzip progress arrives separately
        // through onUnzip and onZipSuccess.
        @Override
        public void onFinish(File path) {
            if (listener != null) {
                listener.onFinish(info.getDownloadId());
            }
            downloadManger.destroy(info.getDownloadId());
            unzip(path);
        }
    };

    private void unzip(File path) {
        // Only names ending in .zip, .rar or .7zip are extracted, matched case-sensitively; any
        // other file finishes the task here.
        if (path.getName().endsWith(".zip")
                || path.getName().endsWith(".rar")
                || path.getName().endsWith(".7zip")) {
            // The archive is extracted into its own directory and deleted afterwards.
            UnzipTask unzipTask = new UnzipTask(info.getDownloadId(), path.getAbsolutePath(),
                    path.getParent(), true, new ZipTaskListener() {
                @Override
                public boolean canInterceptZip(String name, String zipPath, String destDir) {
                    // The listener may claim the archive; UnzipTask then skips extraction and goes
                    // straight to onFinish.
                    if (listener != null) {
                        return listener.canInterceptZip(name, zipPath, destDir);
                    }
                    return false;
                }

                @Override
                public void onError(String name, String error) {
                    // Both registries are cleared under the UnzipTask's name, which is this
                    // entry's download id.
                    info.setDownloadState(5);
                    AppContextHolder.getInstance().removeTask(name);
                    UnzipManager.getInstance().removeTask(name);
                    if (listener != null) {
                        listener.onError(name, "UnzipError  msg is " + error);
                    }
                }

                @Override
                public void onFinish(String name) {
                    info.setDownloadState(7);
                    if (listener != null) {
                        listener.onZipSuccess(name);
                    }
                    AppContextHolder.getInstance().removeTask(name);
                    UnzipManager.getInstance().removeTask(name);
                }

                @Override
                public void onProgress(String name, int progress) {

                }

                @Override
                public void onStart(String name) {
                    // onUnzip fires before the state is set to 6, so a listener reading the state
                    // inside it still sees the earlier value.
                    if (listener != null) {
                        listener.onUnzip(info.getDownloadId());
                    }
                    info.setDownloadState(6);

                }
            });
            UnzipManager.getInstance().submit(info.getDownloadId(), unzipTask);
        } else {
            AppContextHolder.getInstance().removeTask(info.getDownloadId());
        }
    }
}
