/*
 * A lazily created singleton that forwards each call to StatisticsUtils: initStorage clears the
 * statistics, setStorageLimit records the value as the SDK running time, and getStoragePath
 * returns the statistics as JSON.
 */
package com.velvalix.frame.diandu;

import android.content.Context;

import com.velvalix.frame.diandu.utils.StatisticsUtils;

/**
 * 统计信息管理
 */

public class StorageManager {
    private static volatile StorageManager instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private StorageManager() {
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除统计信息
     * @param context
     */
    public void initStorage(Context context) {
        StatisticsUtils.clearStatistics(context);
    }

    /**
     * 记录sdk运行时间
     *
     * @param maxSize 运行时间
     */
    public void setStorageLimit(Context context, long maxSize) {
        StatisticsUtils.recordSdkRunningTime(context,maxSize);
    }

    /**
     * 获取统计信息
     *
     * @return 统计信息json
     */
    public String getStoragePath(Context context) {
        return StatisticsUtils.buildStatisticsJson(context);
    }

}
