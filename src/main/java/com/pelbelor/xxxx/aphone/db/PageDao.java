/*
 * Empties the page table of the shared cache database through CacheDbHelper; the single instance
 * holds no state.
 */
package com.pelbelor.xxxx.aphone.db;

/**
 * page 缓存表
 */
public class PageDao {
    private static final PageDao INSTANCE = new PageDao();

    public static PageDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() {
        CacheDbHelper.getInstance().deleteAll("page");
    }
}
