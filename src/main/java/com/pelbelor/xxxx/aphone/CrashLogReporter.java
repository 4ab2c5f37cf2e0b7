/*
 * Lazily created singleton crash reporter that points the inherited logDir at a log folder under
 * external storage. Uploading only writes a log line and does not send the file.
 */
package com.pelbelor.xxxx.aphone;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CrashLogReporter extends BaseCrashLogReporter {

    /**
     * Created on the first getInstance call, and the same object is returned after that.
     */
    private static CrashLogReporter instance = null;

    private CrashLogReporter() {
    }

    public static CrashLogReporter getInstance() {
        if (instance == null) {
            instance = new CrashLogReporter();
        }
        return instance;
    }

    @Override
    public void initLogDir() {
        Log.e("************", "initParams");
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log";
    }

    @Override
    public void uploadCrashLog(File file) {
        Log.e("************", "sendCrashLogToServer");
    }
}
