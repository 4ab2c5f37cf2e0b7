/*
 * Wraps a PDF viewer control and its UI extensions manager behind PdfViewInterface. It opens a
 * book from in-memory bytes, a local file, a URI or a finished download, and reports the outcome
 * through BookLoadCallback and CloseCallback. attachView must run first: it creates the handler,
 * viewer and extensions manager and registers the document and annotation listeners. openBook then
 * picks a source, and the document listener stores the opened document in pdfDoc, sets the book's
 * page count and reports success or failure. release closes the document, unregisters the recorded
 * listeners and drops every reference, after which the guarded query methods return their empty
 * defaults.
 */
package com.velvalix.frame.pepbook.pdfview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.velvalix.frame.download.DownloadManger;
import com.velvalix.frame.download.callback.DownloadCallback;
import com.velvalix.frame.download.data.DownloadData;
import com.velvalix.frame.pepbook.AppContextHolder;
import com.velvalix.frame.pepbook.core.ModuleInstaller;
import com.velvalix.frame.pepbook.core.PageStateCallback;
import com.velvalix.frame.pepbook.core.PdfViewInterface;
import com.velvalix.frame.pepbook.core.BookLoadCallback;
import com.velvalix.frame.pepbook.core.CloseCallback;
import com.velvalix.frame.pepbook.core.PdfTask;
import com.velvalix.frame.pepbook.core.OnPageChangeListener;
import com.velvalix.frame.pepbook.core.DoubleTapListener;
import com.velvalix.frame.pepbook.bean.PepBook;
import com.velvalix.frame.pepbook.util.AnnotBoundsUtil;
import com.velvalix.frame.pepbook.util.PdfKeyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfViewController implements PdfViewInterface {

    /**
     * Page listeners registered with the viewer, kept so releaseResources can unregister each one;
     * passing the same listener twice registers and records it twice.
     */
    List<OnPageChangeListener> pageListeners=new ArrayList<>();
    /**
     * Double-tap listeners, kept for the same unregistering in releaseResources.
     */
    List<DoubleTapListener> doubleTapListeners=new ArrayList<>();
    private boolean openByUri=false;
    private Context appContext;
    /***
     * UI
     */
    private PDFViewCtrl pdfViewCtrl;

    /**
     * Document last delivered by onDocOpened; it is null before any open, after a failed open and
     * after closeDocument. The annotation queries read pages from it directly.
     */
    private PDFDoc pdfDoc;
    Activity activity;
    /**
     * the document has been closed
     */
    private boolean docClosed;
    /**
     * Either the anchor's parent or, when the anchor has no parent, the anchor itself;
     * releaseResources clears all of its child views.
     */
    private ViewGroup container;
    private Handler mainHandler;
    /**
     * Tasks that closeDocument removes from the viewer and then clears before closing the
     * document.
     */
    private List<PdfTask> pendingTasks = new ArrayList<>();
    /**
     * Limits the already-closed branch of closeDocument to a single close-listener call.
     */
    private boolean closeRequested;
    private UIExtensionsManager uiExtManager;
    /**
     * Set when an added, deleted or modified annotation has one of the listed type codes. It is
     * cleared when a document is about to open and again on release.
     */
    private boolean annotsChanged;

    CloseCallback closeListener;

    private PageStateCallback pageStateCallback;
    private BookLoadCallback loadCallback;
    /**
     * All three change callbacks apply the same type test; a PDFException from getType is printed
     * and leaves the flag unchanged.
     */
    AnnotEventListener annotListener=new AnnotEventListener() {
        @Override
        public void onAnnotAdded(final PDFPage page, Annot annot) {
            try {
                if (annot.getType() == 9
                        || annot.getType() == 4
                        || annot.getType() == 15) {
                    annotsChanged = true;
                }

            } catch (PDFException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnnotDeleted(final PDFPage page, Annot annot) {
            try {
                if (annot.getType() == 9
                        || annot.getType() == 4
                        || annot.getType() == 15) {
                    annotsChanged = true;
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnnotModified(final PDFPage page, Annot annot) {
            try {
                if (annot.getType() == 9
                        || annot.getType() == 4
                        || annot.getType() == 15) {
                    annotsChanged = true;
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnnotChanged(Annot lastAnnot, Annot currentAnnot) {
        }

        @Override
        public void onAnnotWillDelete(PDFPage page, Annot annot) {

        }
    };
    /**
     * Registered by attachView; it turns viewer document events into load and close callbacks.
     */
    PDFViewCtrl.IDocEventListener docListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocWillOpen() {
            annotsChanged = false;
            Log.i("PepViewControl","willopen");
        }

        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            // This only acts while pdfDoc still holds an earlier document, so on the first open it
            // does nothing, and on a reopen it clears the leftover tool and selection.
            resetToolState();
            Log.i("PepViewControl","onDocOpened");
            // Stored even when null, so a failed open leaves pdfDoc null and the query methods
            // fall back to their defaults.
            pdfDoc = document;
            if (document == null) {
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(pepBook,"load Fail doc is null ");
                }
                return;
            }
            try {
                // If reading the page count fails, the exception is printed and success is still
                // reported, with the book's total page count left unset.
                int pageCount = document.getPageCount();
                if (pepBook != null) {
                    pepBook.setTotalPage(pageCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (loadCallback != null) {
                loadCallback.onLoadSuccess(pepBook);
            }
        }

        @Override
        public void onDocWillClose(PDFDoc document) {

        }

        @Override
        public void onDocClosed(PDFDoc document, int errCode) {
            // Both the load callback and the close listener hear of the close; the close listener
            // can also be called directly from closeDocument.
            if (loadCallback != null) {
                loadCallback.onBookClosed(pepBook);
            }
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public void onDocWillSave(PDFDoc document) {

        }

        @Override
        public void onDocSaved(PDFDoc document, int errCode) {

        }

    };
    private PepBook pepBook;

    /**
     * Does nothing unless a viewer exists. The listeners are unregistered while pdfViewCtrl is
     * still set, and the extensions manager is destroyed with the activity before either reference
     * is dropped.
     */
    private void releaseResources() {
        if (pdfViewCtrl != null) {

            mainHandler.removeCallbacks(null);

            mainHandler = null;

            pdfViewCtrl.unregisterDocEventListener(docListener);
            if (uiExtManager!=null){
                uiExtManager.getDocumentManager().unregisterAnnotEventListener(annotListener);
            }
            docListener = null;

            // Each listener recorded by the setters is unregistered before the list is cleared, so
            // the viewer keeps no reference to them.
            for (OnPageChangeListener listener : pageListeners) {
                pdfViewCtrl.unregisterPageEventListener(listener);
            }
            pageListeners.clear();


            for (DoubleTapListener listener : doubleTapListeners) {
                pdfViewCtrl.unregisterDoubleTapEventListener(listener);
            }
            doubleTapListeners.clear();

            uiExtManager.onDestroy(activity);
            activity = null;
            uiExtManager = null;
            pdfViewCtrl = null;
            annotsChanged = false;
            this.pepBook = null;


            // Removes the manager's content view together with any other children of the
            // container.
            if (container != null)
                container.removeAllViews();
            container = null;
            appContext = null;

            closeListener = null;
           pageStateCallback=null;
           loadCallback=null;

        }
    }

    /**
     * The first call removes queued tasks, drops pdfDoc, asks the viewer to close and marks
     * docClosed; the viewer's onDocClosed then notifies the callbacks. A later call instead calls
     * the close listener directly, once.
     */
    private void closeDocument() {
        if (!docClosed) {

            if (pendingTasks.size() > 0) {
                for (PdfTask task : pendingTasks) {
                    if (pdfViewCtrl != null)
                        pdfViewCtrl.removeTask(task);
                }
                pendingTasks.clear();
            }
            if (pdfDoc != null) {
                pdfDoc = null;
            }
            try {
                if (pdfViewCtrl != null) {
                    // An exception from closing is only logged, and the method goes on to mark the
                    // document as closed.
                    pdfViewCtrl.closeDoc();
                }
            }catch (Exception e){
                Log.e("PDFClose","CloseEecption " + System.currentTimeMillis());
            }
            // Set even when closeDoc threw, so a failed close is not tried again.
            docClosed = true;
        } else if (closeListener != null && !closeRequested) {

            closeRequested = true;

            closeListener.onClose();
        }

    }



    @Override
    public void release( ) {
        try {
            if (pdfViewCtrl != null) {
                closeDocument();

                releaseResources();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void gotoPage(int page) {
        // Ignored until a document is set on the viewer.
        if (pdfViewCtrl != null&&pdfViewCtrl.getDoc()!=null) {
            pdfViewCtrl.gotoPage(page);
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * typically the main thread; openBook later posts the decoded document back through it.
     */
    public void attachView( Activity activity, ViewGroup anchor) {
        mainHandler = new Handler();
        this.activity=activity;
        this.appContext = activity.getApplicationContext();
        ViewParent parent =  anchor.getParent();
        if (parent != null) {
            container = (ViewGroup) parent;
        } else {
            container = anchor;
        }
        // The viewer and manager are built on the application context, and the activity is handed
        // over only through setAttachedActivity.
        this.pdfViewCtrl = new PDFViewCtrl(activity.getApplicationContext());
        uiExtManager = new UIExtensionsManager(activity.getApplicationContext(), this.pdfViewCtrl);
        // With both toolbars off, only the document view is shown inside the anchor.
        uiExtManager.enableTopToolbar(false);
        uiExtManager.enableBottomToolbar(false);
        this.pdfViewCtrl.setUIExtensionsManager(uiExtManager);
        uiExtManager.setAttachedActivity(activity);
        // The manager's content view fills the anchor in both directions.
        anchor.addView(uiExtManager.getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(uiExtManager!=null){
            uiExtManager.getDocumentManager().registerAnnotEventListener(annotListener);
        }
        pdfViewCtrl.registerDocEventListener(docListener);
    }

    @Override
    public void highlightAnnot(Annot annot) {
        // Selects the annotation only while a document is open; the SDK annotation is wrapped with
        // AppAnnotUtil before being set as current.
        if (uiExtManager!=null&&uiExtManager.getDocumentManager()!=null&&pdfViewCtrl.getDoc()!=null) {
            uiExtManager.getDocumentManager().setCurrentAnnot(AppAnnotUtil.createAnnot(annot));
        }
    }

    @Override
    public void addModule(ModuleInstaller moduleInstaller) {
        moduleInstaller.setPdfViewCtrl(pdfViewCtrl);
        moduleInstaller.setUiExtensionsManager(uiExtManager);
        moduleInstaller.loadModule();
    }


    public void setPageStateCallback(PageStateCallback callback) {
        this.pageStateCallback = callback;
    }

    public void setLoadCallback(BookLoadCallback callback) {
        this.loadCallback=callback;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // A listener passed before attachView or after release is dropped without being registered
        // or recorded.
        if(pdfViewCtrl!=null)
        {
            pdfViewCtrl.registerPageEventListener(listener);
            pageListeners.add(listener);
        }
    }

    @Override
    public void setOnDoubleTapListener(DoubleTapListener listener) {
        if(pdfViewCtrl!=null){
            pdfViewCtrl.registerDoubleTapEventListener(listener);
            doubleTapListeners.add(listener);
        }
    }

    /**
     * Sources are tried in order: in-memory bytes, an existing file at getPdfPath, then the book's
     * URL. The password is PdfKeyUtil.encode of the id text, upper-cased, as bytes. Success
     * arrives later through docListener; failures go to loadCallback.
     */
    public void openBook(final PepBook book) {
        this.pepBook =book;
        resetToolState();
        File af = null;
        String path;

        try {
            path = book.getPdfPath();
            // A null path makes the File constructor throw; the outer catch reports that through
            // onLoadFailed.
            af = new File(path);
            if (book.getPdfDatas() != null) {
                // The handler is captured now, so the worker can still post after release has set
                // mainHandler to null.
                final Handler handler = mainHandler;
                // Loading and decrypting happen on this worker thread, so a load failure is
                // reported from the worker rather than the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final PDFDoc doc = new PDFDoc(book.getPdfDatas());

                            // Derived the same way as in the file branch, so one book id opens
                            // both sources.
                            doc.load(PdfKeyUtil.encode(book.getId() + "").toUpperCase()
                                    .getBytes());
                            //导入批注
                            if (!TextUtils.isEmpty(book.getFdfPath())) {
                                // The annotation file is imported into the loaded document and its
                                // handle deleted before the document reaches the view.
                                FDFDoc fdfDoc= new FDFDoc(book.getFdfPath());
                                doc.importFromFDF(fdfDoc,2,new Range());
                                fdfDoc.delete();
                            }
                            // The view is set on the main thread, and only while the controller is not released.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pdfViewCtrl != null) {
                                        pdfViewCtrl.setDoc(doc);
                                    }
                                }
                            });
                        } catch (PDFException e) {
                            e.printStackTrace();
                            if (loadCallback!=null){
                                loadCallback.onLoadFailed(book,e.getMessage());
                            }
                        }
                    }
                }.start();
            } else if (af.exists()) {
                // A book with an empty id is opened without a password; otherwise the encoded id
                // is used.
                String passwd = PdfKeyUtil.encode(book.getId() + "").toUpperCase();
                if (TextUtils.isEmpty(book.getId())) {
                    pdfViewCtrl.openDoc(book.getPdfPath(), null);
                } else {
                    pdfViewCtrl.openDoc(book.getPdfPath(), passwd.getBytes());
                }
            } else if (!TextUtils.isEmpty(book.getUrl())) {
                if (openByUri) {
                    String passwd = PdfKeyUtil.encode(book.getId() + "").toUpperCase();
                    // When openByUri is set, the viewer opens the URL directly with the same
                    // password and nothing is downloaded.
                    Uri uri = Uri.parse(book.getUrl());
                    pdfViewCtrl.openDoc(uri, passwd.getBytes());
                } else {
                    // The book's directory is created so the download can be written beside it; a
                    // path with no parent makes getParentFile null, and the resulting exception
                    // reaches the outer catch.
                    File parentFile = af.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    DownloadManger.getInstance(AppContextHolder.getInstance().getContext());
                    DownloadData data;
                    // The download target is the book path with .temp appended, for example
                    // books/a.pdf becomes books/a.pdf.temp, so the exists check never sees a
                    // partial file.
                    data = new DownloadData(book.getUrl(), book.getPdfPath() + ".temp", "temp.pdf");
                    DownloadManger.getInstance(AppContextHolder.getInstance().getContext()).start(data, new DownloadCallback() {
                        @Override
                        public void onStart(long totalSize, long downloadedSize, float progress) {

                        }

                        @Override
                        public void onWait() {

                        }

                        @Override
                        public void onProgress(long totalSize, long downloadedSize, float progress, String speed) {

                        }

                        @Override
                        public void onError(String data) {
                            Log.i("PepViewControl","error is:"+data);
                            // Download errors are passed on as load failures carrying the
                            // download's own message.
                            if (loadCallback!=null){
                                loadCallback.onLoadFailed(book,data);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled download is also a load failure, with the message
                            // cancel.
                            if (loadCallback!=null){
                                loadCallback.onLoadFailed(book,"cancel");
                            }
                        }

                        @Override
                        public void onFinish(File file) {
                            // move the finished download to the book path and open it
                            file.renameTo(new File(book.getPdfPath()));
                            // With the file now at the book path, the repeated call takes the
                            // local-file branch.
                            openBook(book);

                        }

                        @Override
                        public void onPause() {


                        }
                    });
                }
            }
        } catch (Exception iae) {
            // Failures in the synchronous part of opening, including downloader setup, are
            // reported with the exception's message.
            iae.printStackTrace();
            if (loadCallback!=null){
                loadCallback.onLoadFailed(book,iae.getMessage());
            }
        }
    }


    @Override
    public void unloadModule(String moduleName) {
        if(uiExtManager!=null){
            Module destModule = uiExtManager.getModuleByName(moduleName);
            if (destModule != null) {
                uiExtManager.unregisterModule(destModule);
                destModule.unloadModule();
            }
        }

    }

    @Override
    public int getCurrentPageIndex() {
        // Unlike getCurrentPage, this also requires pdfDoc, so it returns 0 after closeDocument or
        // after a failed open.
        if(pdfDoc==null||pdfViewCtrl==null||pdfViewCtrl.getDoc()==null){
            return 0;
        }

        return pdfViewCtrl.getCurrentPage();
    }

    @Override
    public PDFPage getPdfPage(int pageIndex) {
        try {
            // Pages are read from the viewer's document, not pdfDoc; an exception from getPage
            // yields null.
            if(pdfViewCtrl==null||pdfViewCtrl.getDoc()==null)
            {
                return null;
            }
            return pdfViewCtrl.getDoc().getPage(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void showAnnot(Annot annot) {
        if(annot==null)
        {
            return;
        }
        if(pdfDoc == null
                || pdfViewCtrl == null
                || pdfViewCtrl.getDoc() == null)
        {
            return;
        }

        // Repaints only the annotation's bounds on its own page, after converting the float bounds
        // to an integer Rect.
        try {
            RectF invalidRect = AnnotBoundsUtil.getBounds(annot);
            pdfViewCtrl.refresh(annot.getPage().getIndex(), AppDmUtil.rectFToRect(invalidRect));
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentPage() {
        if(pdfViewCtrl==null||pdfViewCtrl.getDoc()==null){
            return 0;
        }
        return  pdfViewCtrl.getCurrentPage();
    }

    @Override
    public List<Annot> getAnnots(int pageIndex) {
        // Three results are possible: an empty list when no document is open, null when the page
        // has no annotations or reading fails, and otherwise the page's annotations in index
        // order.
        if (pdfDoc == null || pdfViewCtrl == null || pdfViewCtrl.getDoc() == null ){
            return new ArrayList<>();
        }
        List<Annot> annotList = null;
        try {
            if (pdfDoc == null)
                return null;
            PDFPage pdfpage = pdfDoc.getPage(pageIndex);
            if (pdfpage != null){
                if (pdfpage.getAnnotCount() > 0){
                    annotList = new ArrayList<Annot>();
                    // getAnnotCount is re-read on each pass, and indices run from 0 to count minus
                    // 1.
                    for ( int i = 0 ; i<pdfpage.getAnnotCount(); i++){
                        Annot annot = pdfpage.getAnnot(i);
                        annotList.add(annot);
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
            annotList = null;
        }
        return annotList;
    }

    @Override
    public Annot getHighlightedAnnot() {
        Annot annot = null;
        if (pdfDoc != null && pdfViewCtrl != null && pdfViewCtrl.getDoc() != null && uiExtManager!=null&&uiExtManager.getDocumentManager() != null) {
            // Returns the manager's selected annotation, or null when nothing is selected or no
            // document is open.
            annot = uiExtManager.getDocumentManager().getCurrentAnnot();
        }
        return annot;
    }

    @Override
    public synchronized void refresh() {
        if(pdfDoc == null||pdfViewCtrl == null || pdfViewCtrl.getDoc() == null) {
            return;
        }
        Rect pageRect = new Rect();
        if (pdfViewCtrl.getGlobalVisibleRect(pageRect)) {
            pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage(), pageRect);
            // In this layout mode the page after the current one is repainted with the same
            // rectangle.
            if (pdfViewCtrl.getPageLayoutMode() == 4) {
                pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage() + 1, pageRect);
            }
        }
    }

    @Override
    public Annot getFirstAnnot() {
        if (pdfDoc != null && pdfViewCtrl != null && pdfViewCtrl.getDoc() != null && uiExtManager != null ){
            try {
                if (pdfDoc != null )  {
                    int currentPageIndex = getCurrentPageIndex();
                    int pageCount = pdfDoc.getPageCount();
                    // skip forward to the first page that has annotations
                    while (currentPageIndex < pageCount
                            && pdfDoc.getPage(currentPageIndex).getAnnotCount() < 1) {
                        currentPageIndex = currentPageIndex + 1;
                    }
                    if (currentPageIndex < pageCount && pdfDoc.getPage(currentPageIndex) != null) {
                        Annot annot = pdfDoc.getPage(currentPageIndex).getAnnot(0);
                        return annot;
                    }

                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public View getRootView(){
        // Returns the top of the viewer's view hierarchy, so attachView must have run first.
        return  pdfViewCtrl.getRootView();
    }

    /**
     * Clears the active tool handler and the selected annotation, but only when both pdfDoc and
     * the viewer's document are set; any exception is printed and ignored.
     */
    public void resetToolState() {
        try {
            if (pdfDoc != null && pdfViewCtrl != null && pdfViewCtrl.getDoc() != null && uiExtManager!=null&&uiExtManager.getDocumentManager()!=null) {
                if (uiExtManager!=null&&uiExtManager.getCurrentToolHandler() != null)
                    uiExtManager.setCurrentToolHandler(null);
                if (uiExtManager!=null&&uiExtManager.getDocumentManager() != null && uiExtManager.getDocumentManager().on(pdfViewCtrl).getCurrentAnnot() != null)
                    uiExtManager.getDocumentManager().on(pdfViewCtrl).setCurrentAnnot(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
