/*
 * Empties the video table of the shared cache database through CacheDbHelper.
 */
package com.pelbelor.xxxx.aphone.db;

import com.lidroid.xutils.exception.DbException;

/**
 * video 缓存表
 */
public class VideoDao {
    private static final VideoDao INSTANCE = new VideoDao();

    public static VideoDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() throws DbException {
        // Any runtime failure from SQLite is rethrown as the checked DbException, so callers must
        // handle it.
        try {
            CacheDbHelper.getInstance().deleteAll("video");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
