/*
 * Manages textbook downloads: a book is looked up in AppDatabaseDao or fetched with
 * BookItemRequest, a signed URL is obtained through UrlSignatureRequest, and the URL goes to the
 * AppContextHolder downloader. A listener turns each downloader callback into a PRDownloadInfo
 * posted on EventBus and records state in the DAO, so the UI follows progress only through these
 * events. One shared instance holds the Context. init must run before the download overloads that
 * take only a book or a bookID, because they pass the stored context on. Pause, continue, cancel
 * and the queries delegate to the DAO, PRFileUtil and AppContextHolder.
 */
package com.velvalix.frame.diandu;

import android.content.Context;

import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.PRDownloadInfo;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.net.BookItemRequest;
import com.velvalix.frame.diandu.net.UrlSignatureRequest;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.pepbook.AppContextHolder;
import com.velvalix.frame.pepbook.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Status codes posted in PRDownloadInfo: 6 on start, 2 during progress and finish, 3 while
 * unzipping, 4 when unzipped, 5 on error and 1 on pause.
 */
public class PRDownloaderManager {
    private static volatile PRDownloaderManager instance;
    /**
     * Set only by init and null before it, yet passed to UrlSignatureRequest by both
     * download(book) and download(bookID).
     */
    private  Context context;
    private  PRDownloaderManager() { }
    /**
     * The listener captures book, so every event carries the book's id and bean whatever id string
     * the downloader passes back as i.
     */
    private  void startDownload(final BookList.TextbooksBean book, String url) {
        DownloadListener listener = new DownloadListener() {

            @Override
            public void onPrepare(String i) {
            }

            @Override
            public void onStart(String i, long currentSize, long totalSize, float progress) {
                Logger.info("PRDownloaderManager", "onStart");
                EventTracker.track("dd100009",book.book_id);
                // Saved state 2 is the same value continueDownloadOfBookID writes, and pause
                // overwrites it with 1.
                AppDatabaseDao.getInstance().saveDownloadState(book.book_id, 2);
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, 0, 6, "开始下载", book));
            }

            @Override
            public boolean canInterceptZip(String i, String zipPath, String zipName) {
                Logger.info("PRDownloaderManager", "canInterceptZip");
                // Returning false leaves zip handling to the downloader, which then reports
                // onUnzip and onZipSuccess.
                return false;
            }

            @Override
            public void onError(String i, String errorMsg) {
                Logger.info("PRDownloaderManager", "onError————————" + errorMsg);
                EventTracker.track("dd100010",book.book_id);
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, 0, 5, errorMsg, book));

            }

            @Override
            public void onUnzip(String i) {
                Logger.info("PRDownloaderManager", "onUnzip");
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, 0, 3, "解压", book));
            }

            @Override
            public void onZipSuccess(String i) {
                Logger.info("PRDownloaderManager", "onZipSuccess");
                // Only this callback stores state 4, keyed by the downloader's i rather than
                // book.book_id.
                AppDatabaseDao.getInstance().saveDownloadInfo(i, 4);
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, 0, 4, "下载并解压完成", book));
            }

            @Override
            public void onFinish(String i) {
                Logger.info("PRDownloaderManager", "onFinish" + i);
                // Finish still posts status 2 with progress 100, and only onZipSuccess posts the
                // final status 4.
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, 100, 2, "下载完成", book));
            }

            @Override
            public void onProgress(String i, float progress, String info) {
                Logger.info("PRDownloaderManager", "onProgerss____" + progress);
                // The float is truncated, not rounded, so 57.9 is reported as 57.
                EventBus.getDefault().post(new PRDownloadInfo(book.book_id, (int) progress, 2, "下载中", book));
            }
        };
        AppContextHolder.getInstance().download(book.book_id, url, listener);
    }

    public static PRDownloaderManager getInstance() {
        // Double-checked locking; the volatile field makes sure another thread never sees a
        // half-built instance.
        if(instance==null){
            synchronized (PRDownloaderManager.class){
                if(instance==null){
                    instance = new PRDownloaderManager();
                }
            }
        }
        return instance;
    }

    public void cancleDownload(String bookID) {
        // The DB record and files are removed before the transfer is cancelled, so isDownloaded is
        // false even if the cancel has not yet taken effect.
        deleteBook(bookID);
        AppContextHolder.getInstance().cancel(bookID);
    }

    public void continueDownloadOfBookID(String bookID) {
        // State 2 is written even if the book is already downloading, and only an idle book
        // restarts the whole flow, which includes a fresh signed URL.
        AppDatabaseDao.getInstance().saveDownloadState(bookID, 2);
        if (!AppContextHolder.getInstance().isDownloading(bookID)) {
            download(bookID);
        }
    }

    public boolean deleteBook(String bookId) {
        AppDatabaseDao.getInstance().deleteDownload(bookId);
        // The result reflects only the file deletion; the DB row is removed either way.
        return PRFileUtil.deleteBoook(bookId);
    }

    public void download(Context context, String platform, final BookList.TextbooksBean book) {
        // A null book returns silently and posts no event.
        if (book == null) return;
        // Status 6 is posted before the signed URL is requested, so listeners see the start even
        // if signing later fails.
        EventBus.getDefault().post(new PRDownloadInfo(book, 6));
        new UrlSignatureRequest(context, platform, book.getDownload_url()) {
            @Override
            public void onUrlReceived(String url) {
                // A null url throws on toString and is caught here, as is any exception from
                // startDownload, posting status 5 with no progress.
                try {
                    Logger.info("PRDownloaderManager", "获取下载地址成功" + url.toString());
                    PRDownloaderManager.this.startDownload(book, url);
                } catch (Exception e) {
                    EventBus.getDefault().post(new PRDownloadInfo(book.getBook_id(), 5, "下载地址解析失败"));
                }
            }

            @Override
            public void onUrlError(String url, String msg) {
                EventBus.getDefault().post(new PRDownloadInfo(book.getBook_id(), 5, "获取签名下载地址失败"));
                Logger.info("PRDownloaderManager", "获取下载地址失败");
            }
        };

    }

    public void download(BookList.TextbooksBean book) {
        download(context, AppConfig.platform, book);
    }

    public void download(final String bookID) {
        // The local record is used first, and the network request runs only when the DAO has no
        // entry for this id.
        BookList.TextbooksBean bookItem = AppDatabaseDao.getInstance().queryBook(bookID);
        if (bookItem != null) {
            download(context, AppConfig.platform, bookItem);
            return;
        }
        new BookItemRequest(AppConfig.platform, bookID) {
            @Override
            public void onBookItemLoaded(BookList.TextbooksBean item) {
                PRDownloaderManager.this.download(PRDownloaderManager.this.context, AppConfig.platform, item);
            }

            @Override
            public void onError(int errorID, String msg) {
                // This error is keyed by the bookID argument, since no bean was loaded.
                EventBus.getDefault().post(new PRDownloadInfo(bookID, 5, "获取书籍报错"));
            }
        };
    }

    public int getDownloadBookState(String bookID) {
        return AppDatabaseDao.getInstance().getDownloadState(bookID);
    }

    public List<String> getDownloadedBookIds() {
        return AppDatabaseDao.getInstance().getDownloadedBookIds();
    }

    public List<BookList.TextbooksBean> getDownloadedBooks() {
        return AppDatabaseDao.getInstance().getDownloadedBooks();
    }

    public List<BookList.TextbooksBean> getDownloadingBooks() {
        return AppDatabaseDao.getInstance().getUnfinishedBooks();
    }

    public boolean hasUpdate(BookList.TextbooksBean book) {
        try {
            // The stored values are parsed as numbers, so a missing or non-numeric record makes
            // parsing throw, and the catch returns false.
            long modify_time = Long.parseLong(AppDatabaseDao.getInstance().getModifyTime(book.book_id));
            int version = Integer.parseInt(AppDatabaseDao.getInstance().getVersion(book.book_id));

            long modify_time_ = Long.parseLong(book.modify_time);
            int version_ = Integer.parseInt(book.getVersion());
            // Either a newer time or a higher version is enough: stored time 100 and version 3
            // against book time 100 and version 4 gives true.
            if (modify_time_ > modify_time || version_ > version) {
                return true;
            }
        } catch (Exception e) {
            Logger.info("PRDownloaderManager", "检测书本更新报错"+book.book_id);
            return false;
        }

        return false;
    }

    public void init(Context app) {
        context = app;
        // The same application context goes to the downloader, with null as its second argument.
        AppContextHolder.getInstance().init(app, null);
    }

    public boolean isDownloaded(String bookID) {
        // The file on disk decides first: a missing PDF deletes any stale DB record, and only when
        // the PDF exists does the record decide.
        if(!PRFileUtil.isPdfExist(bookID)) {
            AppDatabaseDao.getInstance().deleteDownload(bookID);
            return false;
        }
        return AppDatabaseDao.getInstance().hasDownloadRecord(bookID);
    }

    public void pauseDownloadOfBookID(String bookID) {
        EventTracker.track("dd100010",bookID);
        AppDatabaseDao.getInstance().saveDownloadState(bookID, 1);
        Logger.info("PRDownloaderManager", "onWait");
        // The pause event carries a null book, so listeners must not rely on the bean for status
        // 1.
        EventBus.getDefault().post(new PRDownloadInfo(bookID, 0, 1, "暂停下载", null));

        // State and event are written before the downloader is paused.
        AppContextHolder.getInstance().pause(bookID);
    }

}
