/*
 * Empties the audio table of the shared cache database through CacheDbHelper; the single instance
 * holds no state.
 */
package com.pelbelor.xxxx.aphone.db;

/**
 * audio 缓存表
 */
public class AudioDao {
    private static final AudioDao INSTANCE = new AudioDao();

    public static AudioDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() {
        CacheDbHelper.getInstance().deleteAll("audio");
    }
}
