/*
 * Keeps dictionary search history in a small SQLite database, reached through one shared instance.
 * saveOrUpdate keys rows by type and title, so repeating a search refreshes the existing row
 * instead of adding another one. deleteAll removes rows by that same key, and findAll returns
 * every row with the newest add_time first.
 */
package com.pelbelor.xxxx.aphone.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbelor.xxxx.aphone.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 词典搜索历史，保存在本地数据库；同一词典里同一个词只留一条，新的在前
 */
public class SearchHistoryDao {
    private static final String TABLE = "search_history";
    private static SearchHistoryDao instance;
    private final SQLiteOpenHelper helper;

    private SearchHistoryDao(Context context) {
        // Version 1 database file. The helper runs onCreate only when the file is first created.
        helper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The table has no key or unique constraint. Only saveOrUpdate's update-first step
                // keeps one row per type and title.
                db.execSQL("CREATE TABLE " + TABLE + " (type INTEGER, title TEXT, content TEXT, add_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one helper. It is built
     * on the application context from OauthApplicationLike, not on any caller's context.
     */
    public static synchronized SearchHistoryDao getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDao(OauthApplicationLike.getOauthApplicationContext());
        }
        return instance;
    }

    /**
     * 已有同类型同标题的记录时更新其内容和时间，否则新增
     */
    public void saveOrUpdate(SearchHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("type", entity.type);
        values.put("title", entity.title);
        values.put("content", entity.content);
        values.put("add_time", entity.add_time);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(entity.type), entity.title};
        // update returns the number of rows it changed. Zero means no row has this type and title,
        // so a new row is inserted. Example: saving type 1, title "apple" twice leaves one row,
        // holding the second save's content and add_time.
        if (db.update(TABLE, values, "type = ? AND title = ?", args) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Removes rows matched on type and title only, one delete per entity; the entities' content
     * and add_time play no part. An empty list deletes nothing.
     */
    public void deleteAll(List<SearchHistoryEntity> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (SearchHistoryEntity entity : list) {
            db.delete(TABLE, "type = ? AND title = ?", new String[]{String.valueOf(entity.type), entity.title});
        }
    }

    public List<SearchHistoryEntity> findAll() {
        List<SearchHistoryEntity> list = new ArrayList<>();
        // All columns, sorted by add_time descending so the latest search comes first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "add_time DESC");
        try {
            while (cursor.moveToNext()) {
                SearchHistoryEntity entity = new SearchHistoryEntity();
                entity.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                entity.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                entity.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                entity.add_time = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
                list.add(entity);
            }
        } finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            cursor.close();
        }
        return list;
    }
}
