/*
 * Callbacks of one book download keyed by its download id; by their own notes they go from
 * queueing through start and progress to onFinish, then unzip unless canInterceptZip returns true,
 * ending in onZipSuccess or onError.
 */
package com.velvalix.frame.pepbook;

/**
 * 下载任务的回调；i 为下载id。progress 为百分比 (0-100)。
 */
public interface DownloadListener {
    /**
     * 任务已排队，等待开始
     */
    void onPrepare(String i);

    void onStart(String i, long currentSize, long totalSize, float progress);

    /**
     * 返回 true 时不解压该 zip，直接当作解压完成
     */
    boolean canInterceptZip(String i, String zipPath, String zipName);

    void onError(String i, String errorMsg);

    /**
     * 开始解压
     */
    void onUnzip(String i);

    /**
     * 解压完成
     */
    void onZipSuccess(String i);

    /**
     * 下载完成，解压之前
     */
    void onFinish(String i);

    void onProgress(String i, float progress, String info);
}
