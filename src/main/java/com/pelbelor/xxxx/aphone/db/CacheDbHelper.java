/*
 * Owns the cache database file and creates one table for each name in TABLES, each with an integer
 * id and a text data column. The table classes reach it through the lazily created shared instance
 * and call deleteAll to empty their own table.
 */
package com.pelbelor.xxxx.aphone.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 本地缓存数据库：课本、页、目录、音频、视频、下载六张表，每行为一条缓存记录
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * onCreate runs only when the database file is first created. A name added here therefore gets
     * a table only in databases created after that.
     */
    static final String[] TABLES = {"book", "page", "catalog", "audio", "video", "download"};
    private static CacheDbHelper instance;

    private CacheDbHelper() {
        super(OauthApplicationLike.getOauthApplicationContext(), "zhl_cache.db", null, 1);
    }

    /**
     * Lazy and synchronized, so every table class shares one helper and one open database.
     */
    static synchronized CacheDbHelper getInstance() {
        if (instance == null) {
            instance = new CacheDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, data TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null where clause removes every row of the named table.
     */
    void deleteAll(String table) {
        getWritableDatabase().delete(table, null, null);
    }
}
