/*
 * Wraps one archive extraction as a NamedRunable so UnzipManager can run it under a name,
 * reporting to an optional ZipTaskListener. excute reports onStart, fails if the archive is
 * missing, and lets the listener intercept. Otherwise it runs ZipUtils.unzipWithListener,
 * forwarding progress and errors. Once extraction has been attempted, the task removes itself from
 * UnzipManager whether it succeeded or threw.
 */
package com.velvalix.frame.pepbook.unzip;

import com.velvalix.frame.pepbook.UnzipManager;
import com.velvalix.frame.pepbook.download.ITask;
import com.velvalix.frame.pepbook.download.NamedRunable;

import java.io.File;

/*
 * 解压任务
 * */
public class UnzipTask extends NamedRunable implements ITask {

    private String zipPath;
    private String destDir;
    private boolean deleteZip;

    private ZipTaskListener callback;

    /**
     * Without a listener, extraction runs silently.
     */
    public UnzipTask(String name, String zipPath, String destDir, boolean deleteZip) {
        this(name, zipPath, destDir, deleteZip, null);
    }

    /**
     * @param zipPath   zip包的路径
     * @param destDir   解压目标目录
     * @param deleteZip 是否删除原有Zip文件
     */
    public UnzipTask(String name, String zipPath, String destDir, boolean deleteZip, ZipTaskListener callback) {
        super(name);
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.deleteZip = deleteZip;
        this.callback = callback;
    }

    @Override
    protected void excute() {
        // onStart is sent before the file check, so a missing archive yields onStart followed by
        // onError.
        if (callback != null) {
            callback.onStart(name);
        }
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            if (callback != null) {
                callback.onError(name, "File not Exist please check");
            }
            return;
        }

        if (callback != null) {
            // When the listener handles the archive itself, no extraction or deletion happens here
            // and onFinish is sent directly.
            if (callback.canInterceptZip(name, zipPath, this.destDir)) {
                callback.onFinish(name);
                return;
            }
        }
        try {
            // A failed entry is reported through onError but extraction continues, so onError can
            // be followed by onFinish.
            ZipUtils.unzipWithListener(destDir, zipFile.getAbsolutePath(), deleteZip, new ZipProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (callback != null) {
                        callback.onProgress(name, progress);
                    }
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(name, error);
                    }
                }
            });
            // ZipUtils already deletes the archive when deleteZip is set; the exists check skips
            // the delete when the file is gone.
            if (deleteZip) {
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
            if (callback != null) {
                callback.onFinish(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(name, e.getMessage());
            }
        } finally {
            UnzipManager.getInstance().removeTask(name);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean resume() {
        return false;
    }

    @Override
    public void cancel() {

    }
}
