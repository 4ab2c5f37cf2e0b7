/*
 * Runs unzip jobs one at a time on a single background thread, in submission order, keyed by name
 * to keep duplicates out.
 */
package com.velvalix.frame.pepbook;

import com.velvalix.frame.pepbook.download.NamedRunable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 解压任务管理：按提交顺序在一个后台线程上逐个解压；同名任务未完成前不会重复提交。
 */
public class UnzipManager {

    private static volatile UnzipManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, NamedRunable> tasks = new ConcurrentHashMap<>();

    public static UnzipManager getInstance() {
        if (instance == null) {
            synchronized (UnzipManager.class) {
                if (instance == null) {
                    instance = new UnzipManager();
                }
            }
        }
        return instance;
    }

    public void submit(String name, NamedRunable task) {
        // putIfAbsent makes the check and the claim atomic; a name stays claimed until removeTask,
        // so a second submit under it is dropped even after the first job has run.
        if (tasks.putIfAbsent(name, task) == null) {
            executor.execute(task);
        }
    }

    public void removeTask(String name) {
        tasks.remove(name);
    }
}
