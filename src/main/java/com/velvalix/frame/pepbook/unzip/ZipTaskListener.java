/*
 * Callbacks for an UnzipTask. Returning true from canInterceptZip makes the task skip extraction
 * and report onFinish.
 */
package com.velvalix.frame.pepbook.unzip;

/**
 * 解压任务的回调
 */
public interface ZipTaskListener {
    boolean canInterceptZip(String name, String zipPath, String destDir);

    void onProgress(String name, int progress);

    void onError(String name, String error);

    void onFinish(String name);

    void onStart(String name);
}
