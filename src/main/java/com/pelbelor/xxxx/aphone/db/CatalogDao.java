/*
 * Empties the catalog table of the shared cache database through CacheDbHelper; the single
 * instance holds no state.
 */
package com.pelbelor.xxxx.aphone.db;

/**
 * catalog 缓存表
 */
public class CatalogDao {
    private static final CatalogDao INSTANCE = new CatalogDao();

    public static CatalogDao getInstance() {
        return INSTANCE;
    }

    public void deleteAll() {
        CacheDbHelper.getInstance().deleteAll("catalog");
    }
}
