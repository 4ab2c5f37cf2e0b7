/*
 * Gives each resource opening an increasing id and logs start and end lines at info level. Each
 * line carries the wall-clock time in ms, and the shared id pairs a start with its end.
 */
package com.pelbelor.xxxx.aphone.util;

import android.util.Log;

import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

/**
 * 资源使用日志：记下打开的资源和开始时间（写到日志输出）
 */
public class ResourceLogger {
    /**
     * The counter is shared and incremented under the class lock in startLog; the first id is 1.
     */
    private static long nextId = 1;
    private final long id;

    private ResourceLogger(long id) {
        this.id = id;
    }

    /**
     * 打开一个资源，remark 为资源的说明
     */
    public static ResourceLogger log(int resourceId, int resourceType, SubjectEnum subject, String remark) {
        // startLog alone returns just the id, but endRecord needs the ResourceLogger made here.
        ResourceLogger logger = new ResourceLogger(startLog(resourceId, resourceType, subject, remark));
        return logger;
    }

    /**
     * 开始记录，返回本次记录的编号
     */
    public static synchronized long startLog(int resourceId, int resourceType, SubjectEnum subject, String remark) {
        long id = nextId++;
        Log.i("ResourceLogger", id + " start " + subject + " " + resourceType + " " + resourceId + " " + remark + " at " + System.currentTimeMillis());
        return id;
    }

    /**
     * 结束一个资源的记录（log 返回的那一个）
     */
    public static void endRecord(ResourceLogger logger) {
        // Nothing marks a record as ended, so ending the same logger twice logs two end lines.
        Log.i("ResourceLogger", logger.id + " end at " + System.currentTimeMillis());
    }
}
