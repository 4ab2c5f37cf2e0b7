/*
 * Creates and migrates the SQLite schema that AppDatabaseDao reads and writes. onCreate builds the
 * books, download, devices, buy_book and audio_path tables, each with an autoincrement id and no
 * uniqueness constraint on book or device ids.
 */
package com.velvalix.frame.diandu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The name and version come from the caller; AppDatabaseDao passes db_diandu and 3.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 创建数据表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match the keys AppDatabaseDao puts in ContentValues and looks up
        // with getColumnIndex, or those inserts and reads fail.
        db.execSQL("create table books (id integer primary key autoincrement,book_id text," +
                "book_name text, book_url text,catalog_url text, download_url text, evaluation_support char, " +
                "grade text, icon_url text, modify_time text, preview_url text, size numeric, term text, version text, " +
                "isHeader char,  type text,ex_pages numeric,download_state text ,is_practise text," +
                "titlePages numeric,titleOffset numeric,titlePrefix text,subject_id text, total_words numeric)");
        db.execSQL("create table download (id integer primary key autoincrement, book_id text," +
                "download_state text,size text,version text,modify_time text)");
        db.execSQL("create table devices (id integer primary key autoincrement," +
                "create_time text,dev_name text, dev_id text)");
        db.execSQL("create table buy_book (id integer primary key autoincrement, " +
                "user_id text,book_id text,powertime text)");
        db.execSQL("create table audio_path (id integer primary key autoincrement," +
                "audio_id text,path text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 or 2 drops and recreates only books, so the cached book list is
        // empty until saveBookList runs again. Download, devices, buy_book and audio_path keep
        // their rows. Case 2 falls through into default, and any other old version changes
        // nothing.
        switch (oldVersion) {
            case 1:
            case 2:
                db.execSQL("DROP TABLE IF EXISTS books");
                db.execSQL("create table books (id integer primary key autoincrement,book_id text," +
                        "book_name text, book_url text,catalog_url text, download_url text, evaluation_support char, " +
                        "grade text, icon_url text, modify_time text, preview_url text, size numeric, term text, version text, " +
                        "isHeader char,  type text,ex_pages numeric,download_state text ,is_practise text," +
                        "titlePages numeric,titleOffset numeric,titlePrefix text,subject_id text, total_words numeric)");

            default:
                break;
        }
    }


}
