/*
 * Empties the download table of the shared cache database through CacheDbHelper; the single
 * instance holds no state.
 */
package com.pelbelor.xxxx.aphone.db;

/**
 * download 缓存表
 */
public class DownloadDao {
    private static final DownloadDao INSTANCE = new DownloadDao();

    public static DownloadDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() {
        CacheDbHelper.getInstance().deleteAll("download");
    }
}
