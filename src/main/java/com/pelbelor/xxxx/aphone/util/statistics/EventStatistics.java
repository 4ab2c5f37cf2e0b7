/*
 * Writes each event's name and params to the debug log as "event params", but only after init has
 * run. Events sent before init are dropped.
 */
package com.pelbelor.xxxx.aphone.util.statistics;

import android.util.Log;

import com.pelbelor.xxxx.aphone.english.entity.oss.OssEventEntity;

/**
 * 统计事件上报；这里没有统计服务，事件只写到日志
 */
public class EventStatistics {
    private static final String TAG = "EventStatistics";
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void onEvent(OssEventEntity entity) {
        if (initialized) {
            Log.d(TAG, entity.event + " " + entity.params);
        }
    }
}
