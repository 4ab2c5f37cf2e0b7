/*
 * Process-wide entry to the pdf reader: init builds a PdfViewController inside the page's layout,
 * openBook hands a PepBook to it, and load results go to the one BookLoadCallback kept here. The
 * callback may be set before or after init, since each side passes it on to whichever reader
 * exists. openBook and the inner AnnotHandler, Document and CurrentPage use the reader field
 * without a null check, so init must come first. getHttpClient passes on the context stored by
 * AppContextHolder.init.
 */
package com.velvalix.frame.pepbook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.velvalix.frame.pepbook.bean.PepBook;
import com.velvalix.frame.pepbook.core.BookLoadCallback;
import com.velvalix.frame.pepbook.core.PdfViewInterface;
import com.velvalix.frame.pepbook.pdfview.PdfViewController;
import com.velvalix.frame.pepbook.util.HttpClientFactory;
import com.zaltero.sdk.pdf.annots.Annot;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 阅读器入口：在页面布局中创建 pdf 阅读器，打开书籍，回调加载状态
 */
public class PepBookManager {
    private static volatile PepBookManager instance;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PdfViewController reader;
    private BookLoadCallback bookLoadCallback;

    public static PepBookManager getInstance() {
        if (instance == null) {
            synchronized (PepBookManager.class) {
                if (instance == null) {
                    instance = new PepBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在 readView 中创建新的阅读器，替换上一个（上一个由页面退出时 release）
     * @param showToolbar 是否显示阅读器自带工具栏；本阅读器不带工具栏
     */
    public void init(Activity activity, RelativeLayout readView, boolean showToolbar) {
        reader = new PdfViewController();
        reader.attachView(activity, readView);
        // Re-applies a callback set before this reader existed, so a reader created for a new page
        // keeps reporting.
        if (bookLoadCallback != null) {
            reader.setLoadCallback(bookLoadCallback);
        }
    }

    public PdfViewInterface getReader() {
        return reader;
    }

    /**
     * 打开书籍：先回调 onLoading，结果由 onLoadSuccess / onLoadFailed 回调
     */
    public void openBook(PepBook book) {
        if (bookLoadCallback != null) {
            bookLoadCallback.onLoading(book);
        }
        reader.openBook(book);
    }

    public void setBookLoadCallback(BookLoadCallback callback) {
        this.bookLoadCallback = callback;
        if (reader != null) {
            reader.setLoadCallback(callback);
        }
    }

    /**
     * 主线程 Handler
     */
    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getHttpClient() {
        return HttpClientFactory.getClient(AppContextHolder.getInstance().getContext());
    }

    /**
     * 批注选择：当前批注即阅读器高亮的批注，null 取消
     */
    public AnnotHandler getAnnotHandler() {
        // A fresh wrapper on each call; it reads the reader field at call time, so it follows a
        // later init rather than the reader present when it was made.
        return new AnnotHandler();
    }

    /**
     * 已打开的文档：按页取批注
     */
    public Document getDocument() {
        return new Document();
    }

    /**
     * 当前页：刷新即重绘可见页
     */
    public CurrentPage getCurrentPage() {
        return new CurrentPage();
    }

    public class AnnotHandler {
        public void setCurrentAnnot(Annot annot) {
            reader.highlightAnnot(annot);
        }
    }

    public class Document {
        public List<Annot> getPageAnnots(int pageIndex) {
            return reader.getAnnots(pageIndex);
        }
    }

    public class CurrentPage {
        public void refresh() {
            reader.refresh();
        }
    }
}
