/*
 * Empties the book table of the shared cache database through CacheDbHelper; the single instance
 * holds no state.
 */
package com.pelbelor.xxxx.aphone.db;

/**
 * book 缓存表
 */
public class BookDao {
    private static final BookDao INSTANCE = new BookDao();

    public static BookDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() {
        CacheDbHelper.getInstance().deleteAll("book");
    }
}
