/*
 * Keeps local SQLite data (the textbook catalogue, per-book download records, purchased-book
 * licences, bound devices and audio file paths) behind one shared instance. init must run first
 * because it opens the writable database built by DatabaseHelper; until then every method that
 * touches the database throws on the null handle. List save methods wipe their table and then
 * insert each item. Download records are upserted one book at a time by querying for book_id and
 * then updating or inserting. Readers map cursor rows back into beans and return empty lists,
 * empty strings, 0, false or null when nothing matches.
 */
package com.velvalix.frame.diandu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.BuyBook;
import com.velvalix.frame.diandu.bean.DeviceInfo;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.utils.PRFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点读本地数据库访问
 */
public class AppDatabaseDao {
    /**
     * Table names used in the SQL below; each must match a create statement in
     * DatabaseHelper.onCreate.
     */
    private String booksTable = "books";
    private String buyBookTable = "buy_book";
    private String downloadTable = "download";
    private String devicesTable = "devices";
    private String audioPathTable = "audio_path";
    private SQLiteDatabase database;
    private Context context;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AppDatabaseDao instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from building two objects.
     */
    public static AppDatabaseDao getInstance() {
        if (instance == null) {
            synchronized (AppDatabaseDao.class) {
                if (instance == null) {
                    instance = new AppDatabaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before any other method. It opens database db_diandu at schema version 3, so
     * DatabaseHelper creates the tables on first run or upgrades them from an older version.
     * Calling it again replaces the stored context and database handle.
     */
    public void init(Context context) {
        this.context = context;
        database = new DatabaseHelper(this.context, "db_diandu", null, 3).getWritableDatabase();
    }

    /**
     * 清空书本表后保存书本列表
     */
    public void saveBookList(BookList booklist) {
        // A null list leaves the existing rows in place. Otherwise every row is deleted first, so
        // the table ends up holding exactly the textbooks nested under each grade and term of this
        // list.
        if (booklist != null && booklist.booklist != null) {
            clearBooks();
            List<BookList.GradeBean> gradeBookList = booklist.booklist;
            Iterator<BookList.GradeBean> booksIterator = gradeBookList.iterator();
            while (booksIterator.hasNext()) {
                BookList.GradeBean gradeBooks = booksIterator.next();
                List<BookList.TermBean> termBooks = gradeBooks.grade;
                Iterator<BookList.TermBean> termIterator = termBooks.iterator();
                List<BookList.TextbooksBean> textBooks;
                while (termIterator.hasNext()) {
                    BookList.TermBean termBook = termIterator.next();
                    textBooks = termBook.textbooks;
                    for (BookList.TextbooksBean textbooksBean : textBooks) {
                        insertBook(textbooksBean);
                    }
                }
            }
        }
    }

    /**
     * Adds one row per call with no duplicate check, so inserting the same book_id twice yields
     * two rows, and queryBook then reads only one of them.
     */
    public void insertBook(BookList.TextbooksBean textbooksBean) {
        ContentValues values = new ContentValues();
        values.put("book_id", textbooksBean.book_id);
        values.put("book_name", textbooksBean.book_name);
        values.put("book_url", textbooksBean.book_url);
        values.put("catalog_url", textbooksBean.catalog_url);
        values.put("download_url", textbooksBean.download_url);
        // Booleans become 1 or 0 in the char columns evaluation_support and isHeader.
        if (textbooksBean.evaluation_support) {
            values.put("evaluation_support", 1);
        } else {
            values.put("evaluation_support", 0);
        }
        values.put("grade", textbooksBean.grade);
        values.put("icon_url", textbooksBean.icon_url);
        values.put("modify_time", textbooksBean.modify_time);
        values.put("preview_url", textbooksBean.preview_url);
        values.put("size", textbooksBean.size);
        values.put("term", textbooksBean.term);
        values.put("version", textbooksBean.version);
        values.put("ex_pages", textbooksBean.getEx_pages());
        if (textbooksBean.isHeader) {
            values.put("isHeader", 1);
        } else {
            values.put("isHeader", 0);
        }
        values.put("type", textbooksBean.type);
        values.put("download_state", textbooksBean.download_state);
        // is_practise is stored as the text "true" or "false" so that queryBook can read it back
        // with Boolean.parseBoolean.
        values.put("is_practise", textbooksBean.is_practise + "");
        values.put("ex_pages", textbooksBean.ex_pages);
        values.put("titlePages", textbooksBean.titlePages);
        values.put("titleOffset", textbooksBean.titleOffset);
        values.put("titlePrefix", textbooksBean.titlePrefix);
        values.put("subject_id", textbooksBean.subject_id);
        values.put("total_words", textbooksBean.total_words);
        database.insert(booksTable, null, values);
    }

    /**
     * 删除书本
     *
     * @param bookId
     */
    public void deleteBook(String bookId) {
        // Removes every books row with this id, duplicates included.
        database.delete(booksTable, "book_id = ?", new String[]{bookId});
    }

    /***
     * 存储书本下载状态
     */
    public void saveDownloadInfo(String bookId, int downloadState) {
        // Reads JSON text for the book from PRFileUtil.getBookModyTime. When that text is empty,
        // only the id and state are written, via saveDownloadState; otherwise size, version and
        // modify_time from the JSON are stored as well. optString gives "" for a missing key, so
        // {"version":"2"} stores size and modify_time as empty text. Text that is not a JSON
        // object raises JSONException, which is printed, and nothing is written.
        try {
            String version = PRFileUtil.getBookModyTime(bookId);
            if (StringUtils.isEmpty(version)) {
                saveDownloadState(bookId, downloadState);
            } else {
                JSONObject downloadInfo = new JSONObject(version);
                ContentValues values = new ContentValues();
                values.put("book_id", bookId);
                values.put("download_state", downloadState);

                values.put("size", downloadInfo.optString("size"));
                values.put("version", downloadInfo.optString("version"));
                values.put("modify_time", downloadInfo.optString("modify_time"));
                Logger.debug("modify_time", "id:" + bookId + "________modify_time:" + downloadInfo.optString("modify_time"));
                values.put("size", downloadInfo.optString("size"));

                // Updates when a row for the book already exists, else inserts; the table has no
                // unique key on book_id, so this check is what keeps one row per book.
                Cursor cursor = database.query(downloadTable, new String[]{"book_id"}, "book_id =?", new String[]{bookId}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    database.update(downloadTable, values, "book_id =?", new String[]{bookId});
                } else {
                    database.insert(downloadTable, null, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储书本下载状态
     *
     * @param book_id
     * @param download_state
     */
    public void saveDownloadState(String book_id, int download_state) {
        // Writes only book_id and download_state, so on update the row's size, version and
        // modify_time stay as they were, and on insert they are left null.
        ContentValues values = new ContentValues();
        values.put("book_id", book_id);
        values.put("download_state", download_state);

        Cursor cursor = database.query(downloadTable, new String[]{"book_id"}, "book_id =?", new String[]{book_id}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            database.update(downloadTable, values, "book_id =?", new String[]{book_id});
        } else {
            database.insert(downloadTable, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 存储音频路径
     *
     * @param audioId
     */
    public void insertAudioPath(String audioId, String path) {
        // Always inserts, so repeated calls for one audioId add more rows and getAudioPath returns
        // only one of them.
        ContentValues values = new ContentValues();
        values.put("audio_id", audioId);
        values.put("path", path);
        database.insert(audioPathTable, null, values);
    }

    /**
     * 根据音频id获取路径
     *
     * @param audioId
     */
    public String getAudioPath(String audioId) {
        // Returns the path from the first matching row, or null when there is none; the break
        // stops after that row.
        Cursor cursor = database.rawQuery("select path from " + audioPathTable + " where audio_id=?", new String[]{audioId});
        String path = null;
        while (cursor.moveToNext()) {
            path = cursor.getString(0);
            break;
        }
        cursor.close();

        return path;
    }

    /**
     * 保存购买书本列表
     *
     * @param buy_books
     */
    public void saveBuyBooks(List<BuyBook> buy_books) {
        // null keeps the current rows, while an empty list clears the table and inserts nothing.
        if (buy_books != null) {
            clearBuyBooks();
            for (BuyBook buyBook : buy_books) {
                insertBuyBook(buyBook);
            }
        }
    }

    /***
     * 存储购买书本信息
     *
     * @param buyBook
     */
    private void insertBuyBook(BuyBook buyBook) {
        ContentValues values = new ContentValues();
        // user_id is filled from AppConfig.platform, not from the bean; hasValidPower filters on
        // the same value, so rows saved under a different platform value are not found.
        values.put("user_id", AppConfig.platform);
        values.put("powertime", buyBook.getPowertime());
        values.put("book_id", buyBook.getBookid());
        database.insert(buyBookTable, null, values);

    }

    /**
     * 检测书本是否在有效期内
     *
     * @param book_id
     */
    public boolean hasValidPower(String book_id) {
        // Checks only the first row that matches both book_id and the current AppConfig.platform;
        // no row, or any exception while querying, yields false.
        boolean hasPower = false;
        try {
            Cursor cursors = database.query(buyBookTable, new String[]{"book_id", "powertime"}, "book_id =? and user_id=?", new String[]{book_id, AppConfig.platform}, null, null, null);
            if (cursors != null && cursors.moveToNext()) {
                String powerTime = cursors.getString(cursors.getColumnIndex("powertime"));
                hasPower = isNotExpired(powerTime);
            }
        } catch (Exception e) {
        }
        return hasPower;

    }

    /**
     * 是否在有效期内
     *
     * @param powerTime
     * @return
     */
    private boolean isNotExpired(String powerTime) {
        // powerTime must be decimal text that Long.parseLong accepts, compared with the current
        // time in milliseconds. With a current time of 1000, "2000" gives true and "500" gives
        // false; null, blank or non-numeric text fails to parse and gives false.
        boolean overTime = false;
        try {
            long time = Long.parseLong(powerTime);
            if (time > System.currentTimeMillis()) {
                overTime = true;
            }
        } catch (Exception e) {
        }
        return overTime;
    }

    /***
     * 获取下载完成的书本id
     *
     */
    public List<String> getDownloadedBookIds() {
        List<String> downloadedBooks = new ArrayList<>();
        // download_state has text affinity, so states saved as int are stored as text and match
        // the bound "4"; rows in state 4 are the ones reported here.
        Cursor cursor = database.rawQuery("select * from " + downloadTable + " where download_state=?", new String[]{"4"});
        while (cursor != null && cursor.moveToNext()) {
            downloadedBooks.add(cursor.getString(cursor.getColumnIndex("book_id")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return downloadedBooks;
    }

    /***
     * 删除下载记录
     *
     * @param book_id
     */
    public void deleteDownload(String book_id) {
        // Removes all download rows for the book, after which getDownloadState returns 0 and
        // hasDownloadRecord returns false for it.
        database.delete(downloadTable, "book_id = ?", new String[]{book_id});
    }

    /**
     * 获取下载好的书本
     *
     * @return
     */
    public List<BookList.TextbooksBean> getDownloadedBooks() {
        // Uses the same state-4 filter as getDownloadedBookIds, but each bean carries only book_id
        // and download_state, and its other fields keep TextbooksBean's defaults.
        List<BookList.TextbooksBean> downloadedBooks = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from " + downloadTable + " where download_state=?", new String[]{"4"});
        while (cursor != null && cursor.moveToNext()) {
            BookList.TextbooksBean textbooksBean = new BookList.TextbooksBean();
            textbooksBean.book_id = cursor.getString(cursor.getColumnIndex("book_id"));
            textbooksBean.download_state = cursor.getInt(cursor.getColumnIndex("download_state"));
            downloadedBooks.add(textbooksBean);

        }
        if (cursor != null) {
            cursor.close();
        }
        return downloadedBooks;
    }

    /**
     * 判断是有下载记录
     *
     * @param book_id
     * @return
     */
    public boolean hasDownloadRecord(String book_id) {
        // True when at least one download row exists for the book, whatever its state.
        Cursor cursor = database.query(downloadTable, new String[]{"book_id"}, "book_id =?", new String[]{book_id}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * 获取修改时间
     *
     * @param book_id
     * @return
     */
    public String getModifyTime(String book_id) {
        // Returns "" when no download row exists; otherwise returns the stored modify_time, which
        // is not written by saveDownloadState.
        String time = "";
        Cursor cursor = database.query(downloadTable, null, "book_id =?", new String[]{book_id}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndex("modify_time"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return time;
    }

    /**
     * 获取没下载完的书本
     *
     * @return
     */
    public List<BookList.TextbooksBean> getUnfinishedBooks() {

        List<BookList.TextbooksBean> downloadedBooks = new ArrayList<>();
        // Selects rows in state 1 or 2; each bean carries only book_id and download_state.
        Cursor cursor = database.rawQuery("select * from " + downloadTable + " where download_state=? or download_state = ?", new String[]{"2", "1"});
        while (cursor != null && cursor.moveToNext()) {
            BookList.TextbooksBean textbooksBean = new BookList.TextbooksBean();
            textbooksBean.book_id = cursor.getString(cursor.getColumnIndex("book_id"));
            textbooksBean.download_state = cursor.getInt(cursor.getColumnIndex("download_state"));
            downloadedBooks.add(textbooksBean);

        }
        if (cursor != null) {
            cursor.close();
        }
        return downloadedBooks;
    }

    /**
     * 获取版本
     *
     * @param book_id
     * @return
     */
    public String getVersion(String book_id) {
        // Returns "" when the book has no download row.
        String version = "";
        Cursor cursor = database.query(downloadTable, null, "book_id =?", new String[]{book_id}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            version = cursor.getString(cursor.getColumnIndex("version"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return version;
    }

    /**
     * 清空book
     */
    public void clearBooks() {
        // Deletes all rows but keeps the table; autoincrement ids carry on from the previous
        // highest value.
        database.execSQL("delete from " + booksTable);
    }

    /**
     * 清空downloads
     */
    public void clearDownloads() {
        database.execSQL("delete from " + downloadTable);
    }

    /**
     * 清空购买的书
     */
    public void clearBuyBooks() {
        database.execSQL("delete from " + buyBookTable);
    }

    /**
     * 获取下载状态
     *
     * @param book_id
     * @return
     */
    public int getDownloadState(String book_id) {
        List<String> downloadedBooks = new ArrayList<>();
        // Returns the state of the first matching row, closing the cursor before returning, and 0
        // when the book has no download record.
        Cursor cursor = database.rawQuery("select * from " + downloadTable + " where book_id=?", new String[]{book_id});
        while (cursor != null && cursor.moveToNext()) {
            int state = cursor.getInt(cursor.getColumnIndex("download_state"));
            cursor.close();
            return state;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * 保存设备
     *
     * @param devices
     */
    public void saveDevices(List<DeviceInfo> devices) {
        // null keeps the stored devices; otherwise the table is cleared and refilled in list
        // order.
        if (devices != null) {
            clearDevices();
            Iterator<DeviceInfo> iterator = devices.iterator();
            while (iterator.hasNext()) {
                DeviceInfo deviceInfo = iterator.next();
                insertDevice(deviceInfo);
            }
        }
    }

    /**
     * 插入设备
     *
     * @param deviceInfo
     */
    public void insertDevice(DeviceInfo deviceInfo) {
        // No duplicate check on dev_id, so the same device can be stored more than once.
        ContentValues values = new ContentValues();
        values.put("create_time", deviceInfo.getCreate_time());
        values.put("dev_name", deviceInfo.getDev_name());
        values.put("dev_id", deviceInfo.getDev_id());
        database.insert(devicesTable, null, values);
    }

    /**
     * 获取设备列表
     *
     * @return
     */
    public List<DeviceInfo> getDevices() {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        // Reads every devices row with no ORDER BY, in whatever order SQLite returns them.
        Cursor cursor = database.rawQuery("select * from " + devicesTable, null);
        while (cursor != null && cursor.moveToNext()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            deviceInfo.setDev_name(cursor.getString(cursor.getColumnIndex("dev_name")));
            deviceInfo.setDev_id(cursor.getString(cursor.getColumnIndex("dev_id")));
            deviceInfoList.add(deviceInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        return deviceInfoList;
    }

    /**
     * 清除设备列表
     */
    public void clearDevices() {
        database.execSQL("delete from " + devicesTable);
    }


    /**
     * 查询书本，未找到或出错时返回null
     *
     * @param bookId
     * @return
     */
    public BookList.TextbooksBean queryBook(String bookId) {
        // Returns the bean for the first row with this book_id, or null when there is no row or
        // the query throws. The finally block closes the cursor on every path, including the early
        // return. evaluation_support, isHeader and size are not copied, so those fields keep their
        // defaults.
        BookList.TextbooksBean textbooksBean = new BookList.TextbooksBean();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + booksTable + " where book_id=?", new String[]{bookId});
            while (cursor != null && cursor.moveToNext()) {
                textbooksBean.book_id = cursor.getString(cursor.getColumnIndex("book_id"));
                textbooksBean.book_name = cursor.getString(cursor.getColumnIndex("book_name"));
                textbooksBean.book_url = cursor.getString(cursor.getColumnIndex("book_url"));
                textbooksBean.catalog_url = cursor.getString(cursor.getColumnIndex("catalog_url"));
                textbooksBean.download_url = cursor.getString(cursor.getColumnIndex("download_url"));
                textbooksBean.grade = cursor.getString(cursor.getColumnIndex("grade"));
                textbooksBean.icon_url = cursor.getString(cursor.getColumnIndex("icon_url"));
                textbooksBean.modify_time = cursor.getString(cursor.getColumnIndex("modify_time"));
                textbooksBean.preview_url = cursor.getString(cursor.getColumnIndex("preview_url"));
                textbooksBean.modify_time = cursor.getString(cursor.getColumnIndex("modify_time"));
                textbooksBean.type = cursor.getString(cursor.getColumnIndex("type"));
                textbooksBean.modify_time = cursor.getString(cursor.getColumnIndex("modify_time"));
                textbooksBean.term = cursor.getString(cursor.getColumnIndex("term"));
                textbooksBean.version = cursor.getString(cursor.getColumnIndex("version"));
                textbooksBean.download_state = cursor.getInt(cursor.getColumnIndex("download_state"));
                textbooksBean.ex_pages = cursor.getInt(cursor.getColumnIndex("ex_pages"));
                // Parses the "true"/"false" text written by insertBook; any other text, or null,
                // gives false.
                textbooksBean.is_practise = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_practise")));
                textbooksBean.titlePages = cursor.getInt(cursor.getColumnIndex("titlePages"));
                textbooksBean.titleOffset = cursor.getInt(cursor.getColumnIndex("titleOffset"));
                textbooksBean.titlePrefix = cursor.getString(cursor.getColumnIndex("titlePrefix"));
                textbooksBean.total_words = cursor.getInt(cursor.getColumnIndex("total_words"));
                textbooksBean.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                return textbooksBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
