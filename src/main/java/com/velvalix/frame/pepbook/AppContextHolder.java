package com.velvalix.frame.pepbook;

import android.content.Context;

import com.velvalix.frame.pepbook.download.AbsTask;
import com.velvalix.frame.pepbook.download.DownloadInfo;
import com.velvalix.frame.pepbook.download.SingleTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the application context for the download side and the download tasks by id. A book is
 * downloaded as id.zip into the book directory and unpacked there.
 */
public class AppContextHolder {

    private static volatile AppContextHolder instance;

    private Context context;
    private String bookDir;
    private final Map<String, AbsTask<?>> tasks = new ConcurrentHashMap<>();

    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    /**
     * @param bookDir 书本目录；为 null 时用 files/book，与 PRSDKManager.init 的书本目录相同
     */
    public void init(Context context, String bookDir) {
        this.context = context.getApplicationContext();
        this.bookDir = bookDir != null ? bookDir : new File(context.getFilesDir(), "book").getAbsolutePath();
    }

    public Context getContext() {
        return context;
    }

    public void download(String id, String url, DownloadListener listener) {
        SingleTask task = new SingleTask(new DownloadInfo(id, url, id + ".zip", bookDir), listener);
        tasks.put(id, task);
        task.start();
    }

    public void pause(String id) {
        AbsTask<?> task = tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public void cancel(String id) {
        AbsTask<?> task = tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * True from start until the book is unpacked, unless the task was paused, cancelled (4) or
     * failed (5).
     */
    public boolean isDownloading(String id) {
        AbsTask<?> task = tasks.get(id);
        if (task == null) {
            return false;
        }
        int state = task.getInfo().getDownloadState();
        return state != 4 && state != 5;
    }

    public void removeTask(String id) {
        tasks.remove(id);
    }
}
