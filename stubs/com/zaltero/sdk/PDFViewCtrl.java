/*
 * Stand-in for the PDF SDK (no registry serves it): the page view. It shows one page at a time,
 * fitted and centred, drawn as a plain page (see Renderer); a horizontal fling turns the page;
 * taps and touches go to the listeners and to the UI extensions (tools, annotation handlers).
 * Documents open, and setDoc reports, on the main thread's next turn.
 */
package com.zaltero.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import java.util.ArrayList;
import java.util.List;

public class PDFViewCtrl extends View {

    public interface UIExtensionsManager {
        boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

        boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

        boolean onLongPress(int pageIndex, MotionEvent motionEvent);

        void onDraw(int pageIndex, Canvas canvas);
    }

    public interface IDocEventListener {
        void onDocWillOpen();

        void onDocOpened(PDFDoc document, int errCode);

        void onDocWillClose(PDFDoc document);

        void onDocClosed(PDFDoc document, int errCode);

        void onDocWillSave(PDFDoc document);

        void onDocSaved(PDFDoc document, int errCode);
    }

    public interface IPageEventListener {
        void onPageChanged(int oldPageIndex, int curPageIndex);

        void onPageInvisible(int index);

        void onPageJumped();

        void onPageMoved(boolean success, int index, int dstIndex);

        void onPageVisible(int index);

        void onPageWillMove(int index, int dstIndex);

        void onPagesInserted(boolean success, int dstIndex, int[] range);

        void onPagesRemoved(boolean success, int[] pageIndexes);

        void onPagesRotated(boolean success, int[] pageIndexes, int rotation);

        void onPagesWillInsert(int dstIndex, int[] range);

        void onPagesWillRemove(int[] pageIndexes);

        void onPagesWillRotate(int[] pageIndexes, int rotation);
    }

    public interface IDoubleTapEventListener {
        boolean onSingleTapConfirmed(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);

        boolean onDoubleTapEvent(MotionEvent event);
    }

    public interface IRecoveryEventListener {
        void onWillRecover();

        void onRecovered();
    }

    public interface IDrawEventListener {
        void onDraw(int pageIndex, Canvas canvas);
    }

    public interface ITouchEventListener {
        boolean onTouchEvent(MotionEvent motionEvent);
    }

    private final List<IDocEventListener> docListeners = new ArrayList<>();
    private final List<IPageEventListener> pageListeners = new ArrayList<>();
    private final List<IDoubleTapEventListener> doubleTapListeners = new ArrayList<>();
    private final List<IRecoveryEventListener> recoveryListeners = new ArrayList<>();
    private final List<IDrawEventListener> drawListeners = new ArrayList<>();
    private final List<ITouchEventListener> touchListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private UIExtensionsManager uiExtensionsManager;
    private PDFDoc doc;
    private int currentPage;

    public PDFViewCtrl(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                    if (l.onSingleTapConfirmed(e)) return true;
                }
                return uiExtensionsManager != null && uiExtensionsManager.onSingleTapConfirmed(currentPage, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                    if (l.onDoubleTap(e)) return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                    if (l.onDoubleTapEvent(e)) return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (uiExtensionsManager != null) {
                    uiExtensionsManager.onLongPress(currentPage, e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                gotoPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public void setUIExtensionsManager(UIExtensionsManager manager) {
        this.uiExtensionsManager = manager;
    }

    public UIExtensionsManager getUIExtensionsManager() {
        return uiExtensionsManager;
    }

    /**
     * Opens the file on the main thread's next turn (as the SDK opens documents in the background);
     * the outcome goes to the document listeners (a null document on failure).
     */
    public void openDoc(final String path, final byte[] password) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillOpen();
                PDFDoc document = new PDFDoc(path);
                try {
                    document.load(password);
                } catch (PDFException e) {
                    // Every load failure is reported here with error code 1, whatever the
                    // PDFException said, whereas the SDK reports a code that matches the cause,
                    // such as a wrong password.
                    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(null, 1);
                    return;
                }
                showDoc(document);
            }
        });
    }

    /** Only file URIs can be opened. */
    public void openDoc(Uri uri, byte[] password) {
        if (uri != null && "file".equals(uri.getScheme())) {
            openDoc(uri.getPath(), password);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillOpen();
                    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(null, 1);
                }
            });
        }
    }

    /** Shows a document that is already loaded. */
    public void setDoc(final PDFDoc document) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showDoc(document);
            }
        });
    }

    private void showDoc(PDFDoc document) {
        doc = document;
        currentPage = 0;
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(document, 0);
        if (doc == document) {
            for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageVisible(currentPage);
        }
        invalidate();
    }

    public PDFDoc getDoc() {
        return doc;
    }

    public void closeDoc() {
        PDFDoc document = doc;
        if (document == null) {
            return;
        }
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillClose(document);
        doc = null;
        currentPage = 0;
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocClosed(document, 0);
        invalidate();
    }

    private int pageCount() {
        try {
            return doc == null ? 0 : doc.getPageCount();
        } catch (PDFException e) {
            return 0;
        }
    }

    /**
     * Page-changed listeners are told first; if none of them moved on, the old page is reported
     * invisible and the new one visible.
     */
    public void gotoPage(int index) {
        if (doc == null || index < 0 || index >= pageCount() || index == currentPage) {
            return;
        }
        int old = currentPage;
        currentPage = index;
        for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageChanged(old, index);
        if (currentPage == index) {
            for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageInvisible(old);
            for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageVisible(index);
        }
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** 1: one page at a time (the only layout the stand-in has). */
    public int getPageLayoutMode() {
        return 1;
    }

    public boolean isPageVisible(int pageIndex) {
        return doc != null && pageIndex == currentPage;
    }

    /** Redraws the part of the page (in page-view pixels) if the page is showing. */
    public void refresh(int pageIndex, Rect rect) {
        if (isPageVisible(pageIndex)) {
            RectF r = new RectF(rect);
            convertPageViewRectToDisplayViewRect(r, r, pageIndex);
            postInvalidate((int) Math.floor(r.left), (int) Math.floor(r.top), (int) Math.ceil(r.right), (int) Math.ceil(r.bottom));
        }
    }

    public void removeTask(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void registerDocEventListener(IDocEventListener l) { docListeners.add(l); }

    public void unregisterDocEventListener(IDocEventListener l) { docListeners.remove(l); }

    public void registerPageEventListener(IPageEventListener l) { pageListeners.add(l); }

    public void unregisterPageEventListener(IPageEventListener l) { pageListeners.remove(l); }

    public void registerDoubleTapEventListener(IDoubleTapEventListener l) { doubleTapListeners.add(l); }

    public void unregisterDoubleTapEventListener(IDoubleTapEventListener l) { doubleTapListeners.remove(l); }

    /**
     * Recovery listeners are stored but never called in this stub, while the SDK calls them around
     * its own recovery of the view.
     */
    public void registerRecoveryEventListener(IRecoveryEventListener l) { recoveryListeners.add(l); }

    public void unregisterRecoveryEventListener(IRecoveryEventListener l) { recoveryListeners.remove(l); }

    public void registerDrawEventListener(IDrawEventListener l) { drawListeners.add(l); }

    public void unregisterDrawEventListener(IDrawEventListener l) { drawListeners.remove(l); }

    public void registerTouchEventListener(ITouchEventListener l) { touchListeners.add(l); }

    public void unregisterTouchEventListener(ITouchEventListener l) { touchListeners.remove(l); }

    // ---- geometry: the page is fitted into the view and centred; before layout the view is
    // taken to be the page's own size in points.

    private float[] box(int pageIndex) {
        try {
            if (doc != null) {
                return doc.getPage(pageIndex).getBox();
            }
        } catch (PDFException e) {
            // fall through to the default size
        }
        return new float[]{0, 0, 612, 792};
    }

    public int getDisplayViewWidth() {
        float[] b = box(currentPage);
        return getWidth() > 0 ? getWidth() : (int) (b[2] - b[0]);
    }

    public int getDisplayViewHeight() {
        float[] b = box(currentPage);
        return getHeight() > 0 ? getHeight() : (int) (b[3] - b[1]);
    }

    private float scale(int pageIndex) {
        float[] b = box(pageIndex);
        return Math.min(getDisplayViewWidth() / (b[2] - b[0]), getDisplayViewHeight() / (b[3] - b[1]));
    }

    public int getPageViewWidth(int pageIndex) {
        float[] b = box(pageIndex);
        return Math.round((b[2] - b[0]) * scale(pageIndex));
    }

    public int getPageViewHeight(int pageIndex) {
        float[] b = box(pageIndex);
        return Math.round((b[3] - b[1]) * scale(pageIndex));
    }

    private float offsetX(int pageIndex) {
        return (getDisplayViewWidth() - getPageViewWidth(pageIndex)) / 2f;
    }

    private float offsetY(int pageIndex) {
        return (getDisplayViewHeight() - getPageViewHeight(pageIndex)) / 2f;
    }

    public boolean convertDisplayViewPtToPageViewPt(PointF src, PointF dst, int pageIndex) {
        dst.set(src.x - offsetX(pageIndex), src.y - offsetY(pageIndex));
        return true;
    }

    public boolean convertPageViewRectToDisplayViewRect(RectF src, RectF dst, int pageIndex) {
        float dx = offsetX(pageIndex), dy = offsetY(pageIndex);
        dst.set(src.left + dx, src.top + dy, src.right + dx, src.bottom + dy);
        return true;
    }

    /** PDF rectangles are given with top as the larger y. */
    public boolean convertPdfRectToPageViewRect(RectF src, RectF dst, int pageIndex) {
        float[] b = box(pageIndex);
        float s = scale(pageIndex);
        float x0 = Math.min(src.left, src.right), x1 = Math.max(src.left, src.right);
        float y0 = Math.min(src.top, src.bottom), y1 = Math.max(src.top, src.bottom);
        dst.set((x0 - b[0]) * s, (b[3] - y1) * s, (x1 - b[0]) * s, (b[3] - y0) * s);
        return true;
    }

    public boolean convertPageViewRectToPdfRect(RectF src, RectF dst, int pageIndex) {
        float[] b = box(pageIndex);
        float s = scale(pageIndex);
        float l = Math.min(src.left, src.right), r = Math.max(src.left, src.right);
        float t = Math.min(src.top, src.bottom), btm = Math.max(src.top, src.bottom);
        dst.set(b[0] + l / s, b[3] - t / s, b[0] + r / s, b[3] - btm / s);
        return true;
    }

    public boolean convertPageViewPtToPdfPt(PointF src, PointF dst, int pageIndex) {
        float[] b = box(pageIndex);
        float s = scale(pageIndex);
        dst.set(b[0] + src.x / s, b[3] - src.y / s);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doc == null) {
            return false;
        }
        for (ITouchEventListener l : new ArrayList<>(touchListeners)) {
            if (l.onTouchEvent(event)) return true;
        }
        if (uiExtensionsManager != null && uiExtensionsManager.onTouchEvent(currentPage, event)) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (doc == null) {
            return;
        }
        try {
            PDFPage page = doc.getPage(currentPage);
            float[] b = page.getBox();
            float s = scale(currentPage);
            Renderer.drawPage(canvas, page, new Matrix2D(s, 0, 0, -s,
                    offsetX(currentPage) - b[0] * s, offsetY(currentPage) + b[3] * s));
        } catch (PDFException e) {
            return;
        }
        if (uiExtensionsManager != null) {
            uiExtensionsManager.onDraw(currentPage, canvas);
        }
        for (IDrawEventListener l : new ArrayList<>(drawListeners)) l.onDraw(currentPage, canvas);
    }
}
