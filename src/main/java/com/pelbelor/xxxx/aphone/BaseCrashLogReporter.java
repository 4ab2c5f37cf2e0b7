/*
 * As an uncaught exception handler, writes the thread name and stack trace to a timestamped file
 * in logDir, hands it to uploadCrashLog on the crashing thread, then passes the exception to the
 * handler that was default when this object was built.
 */
package com.pelbelor.xxxx.aphone;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常写成 logDir 下的一个文件，交给 uploadCrashLog，再交回原来的处理者
 */
public abstract class BaseCrashLogReporter implements Thread.UncaughtExceptionHandler {
    /**
     * 日志目录，由 initLogDir 设置
     */
    protected String logDir;
    /**
     * Captured at construction, so the chained handler is whichever was default at that moment.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public abstract void initLogDir();

    public abstract void uploadCrashLog(File file);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // initLogDir must set logDir, since new File with a null path throws NullPointerException.
        if (logDir == null) {
            initLogDir();
        }
        File dir = new File(logDir);
        // Names resolve only to the second, so two crashes in one second share a file and the
        // later overwrites it.
        File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log");
        if (dir.isDirectory() || dir.mkdirs()) {
            try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (Exception ignored) {
                // A failed write skips the upload but still chains to the previous handler.
                file = null;
            }
            if (file != null) {
                uploadCrashLog(file);
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
