/*
 * Events of one file download; CallbackBridge calls onWait, onStart and onProgress, then one of
 * onFinish, onCancel or onError.
 */
package com.velvalix.frame.download.callback;

import java.io.File;

/**
 * 单个文件的下载回调。progress 为百分比 (0-100)，current/total 为字节数。
 */
public interface DownloadCallback {
    void onError(String error);

    void onCancel();

    void onWait();

    void onStart(long current, long total, float progress);

    void onPause();

    void onProgress(long current, long total, float progress, String id);

    void onFinish(File file);
}
