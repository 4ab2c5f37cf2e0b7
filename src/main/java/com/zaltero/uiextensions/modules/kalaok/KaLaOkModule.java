/*
 * Shows an animated overlay over a touched annotation of one fixed type on the current PDF page. A
 * touch listener registered by loadModule hit-tests each touch. On a match it renders the page at
 * double scale, crops the annotation's area, hands that image to the KaLaOkView overlay and lays
 * the overlay out over the annotation's on-screen rectangle; otherwise it collapses the overlay to
 * zero size. The overlay is created and added to the parent in the constructor, so it exists
 * before loadModule runs, and the module itself is the overlay's completion callback.
 */
package com.zaltero.uiextensions.modules.kalaok;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;

public class KaLaOkModule implements Module, KaLaOkCallBack {
    private static final String[] pages = {"one", "two", "three"};

    private Context mContext = null;
    private PDFViewCtrl mPdfViewCtrl = null;
    private UIExtensionsManager mUiExtensionsManager;
    private ViewGroup mParent = null;

    private KaLaOkView pager;
    private Bitmap mCurPageBitmap;
    private Bitmap mNextPageBitmap;
    private Canvas mCurPageCanvas;
    private Canvas mNextPageCanvas;
    private Bitmap currentBitmap;
    private int screenHeight;
    private int screenWidth;

    /**
     * Called from the overlay's timer thread once per sweep, when the sweep's duration has passed;
     * it does nothing here.
     */
    @Override
    public void stateBack() {
    }

    /**
     * Runs for every touch event the PDF view delivers, not only taps, and always returns false so
     * the PDF view still handles the touch itself.
     */
    private PDFViewCtrl.ITouchEventListener iTouchEventListener = new PDFViewCtrl.ITouchEventListener() {

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            try {
                // The touch point is converted into PDF coordinates of the current page, and the
                // hit test below uses that same page with a tolerance of 0.
                PointF pdfPoint = AppAnnotUtil.getPdfPoint(mPdfViewCtrl,
                        mPdfViewCtrl.getCurrentPage(), motionEvent);
                PDFPage page = mPdfViewCtrl.getDoc().getPage(
                        mPdfViewCtrl.getCurrentPage());
                Annot annot = page.getAnnotAtPoint(AppUtil.toFxPointF(pdfPoint),
                        0);
                // Annotation type 21 triggers the overlay.
                if (annot != null && annot.getType() == 21) {
                    // Collapsing first, then loading, then laying out keeps the old image from
                    // showing at the new position; loadImage restarts the sweep through setData,
                    // which turns drawing back on.
                    hideView();
                    loadImage(mCurPageCanvas, mPdfViewCtrl.getCurrentPage(), AppDmUtil.getRectF(annot.getRect()));
                    showView(AppDmUtil.getRectF(annot.getRect()), mPdfViewCtrl.getCurrentPage());
                } else {
                    hideView();
                }
            } catch (Exception e) {
                // Any failure, such as a missing document, leaves the overlay collapsed.
                e.printStackTrace();
                hideView();
            }
            return false;
        }
    };

    public KaLaOkModule(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mParent = parent;

        mUiExtensionsManager = uiExtensionsManager;
        // Zero-size params keep the overlay invisible until showView lays it out over an
        // annotation.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(0, 0);
        pager = new KaLaOkView(mContext, KaLaOkModule.this);
        pager.setLayoutParams(param);
        mParent.addView(pager);
    }

    @Override
    public String getName() {
        return "kalaok Module";
    }

    @Override
    public boolean loadModule() {
        if (mUiExtensionsManager != null && mUiExtensionsManager instanceof UIExtensionsManager) {
            UIExtensionsManager uiExtensionsManager = mUiExtensionsManager;
        }
        // Unregistering needs this same listener instance, which is why it is held in a field.
        mPdfViewCtrl.registerTouchEventListener(iTouchEventListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mPdfViewCtrl.unregisterTouchEventListener(iTouchEventListener);
        return true;
    }

    /**
     * Maps the annotation's PDF rectangle to page-view and then display-view coordinates,
     * truncates them to whole pixels and positions the overlay by calling layout() directly; the
     * draw loop then stretches the rendered crop to fill that box.
     */
    private void showView(RectF rectF, int pageIndex) {
        RectF pageViewRect = new RectF();
        mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, pageViewRect,
                pageIndex);
        RectF displayViewRect = new RectF();
        mPdfViewCtrl.convertPageViewRectToDisplayViewRect(pageViewRect,
                displayViewRect, pageIndex);

        int top = (int) displayViewRect.top;
        int left = (int) displayViewRect.left;
        int bottom = (int) displayViewRect.bottom;
        int right = (int) displayViewRect.right;
        pager.setCanRun(true);

        pager.layout(left, top, right, bottom);

    }

    /**
     * Zero size plus canRun false leaves the draw loop idle, but the view's timer keeps ticking
     * and advancing its clock.
     */
    private void hideView() {
        pager.layout(0, 0, 0, 0);
        pager.setCanRun(false);
    }

    /**
     * Uses the same two-step conversion as showView, but returns the float rectangle instead of
     * applying it.
     */
    public RectF FxRectTOScreenRect(RectF rectF, int pageIndex) {
        RectF pageViewRect = new RectF();
        mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, pageViewRect,
                pageIndex);
        RectF displayViewRect = new RectF();
        mPdfViewCtrl.convertPageViewRectToDisplayViewRect(pageViewRect,
                displayViewRect, pageIndex);
        return displayViewRect;
    }

    private void loadImage(Canvas canvas, int pageIndex, RectF rectF) {
        try {
            // The display size is stored first because renderPage falls back to a blank bitmap of
            // exactly this size.
            screenHeight = mPdfViewCtrl.getDisplayViewHeight();
            screenWidth = mPdfViewCtrl.getDisplayViewWidth();
            Bitmap bitmap = renderPage(pageIndex, rectF);
            // Each call writes the crop to external storage as a new JPEG before it is shown.
            KaLaOkView.saveImage(bitmap);
            currentBitmap = bitmap;
            // Rows 90 pixels high, a duration of 5 and a start of 2 drive the overlay's sweep and
            // its completion check. A failure anywhere in this method is only logged, and the
            // overlay keeps its previous data.
            pager.setData(bitmap, 90, 5, 2);

            pager.postInvalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a bitmap of the annotation area. The page is rendered at 2x, then cropped with the
     * PDF rectangle scaled by 2 and flipped, since PDF y grows upward. Example: a 612x792 page
     * gives a 1224x1584 bitmap, and a rect with left 100, top 700, right 300, bottom 600 crops at
     * x 200, y (792-700)*2 = 184, 400 wide and 200 high. Any exception, including a crop outside
     * the bitmap, yields a blank display-size bitmap instead.
     */
    public Bitmap renderPage(int pageIndex, RectF rectF) {
        Bitmap renderBitmap = null;
        try {
            // Blocks until the page is parsed; the result is null after any load or parse failure,
            // which also shows a toast.
            PDFPage page = loadPage(mContext, pageIndex, 0);

            if (page != null) {
                //Render page at twice its size.
                int width = (int) page.getWidth() * 2;
                int height = (int) page.getHeight() * 2;
                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of colour
                // depth.
                renderBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_4444);

                // Pages with transparency start transparent and all others start white.
                if (page.hasTransparency()) {
                    renderBitmap.eraseColor(Color.TRANSPARENT);
                } else {
                    renderBitmap.eraseColor(Color.WHITE);
                }

                // The matrix maps the page onto the full width x height bitmap with no rotation.
                Matrix2D matrix = page.getDisplayMatrix(0, 0, width, height,
                        0);
                Renderer renderer = new Renderer(renderBitmap, true);
                Progressive progressive = renderer.startRender(page, matrix,
                        null);
                int state = Progressive.e_ToBeContinued;
                // Rendering runs to completion synchronously on the calling thread, which for a
                // touch is the thread delivering it.
                while (state == Progressive.e_ToBeContinued) {
                    state = progressive.resume();
                }
                // These SDK objects are released explicitly once rendering ends.
                progressive.delete();
                if (state == Progressive.e_Error) {
                    renderBitmap = null;
                }
                renderer.delete();
                page.delete();

                //Fall back to a blank bitmap of the display size.
                if (renderBitmap == null) {
                    renderBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                            Bitmap.Config.ARGB_4444);
                }
            } else {
                renderBitmap = null;
            }
            // Math.abs is needed because a PDF rect has its top above its bottom, which RectF
            // reports as a negative height.
            renderBitmap = Bitmap.createBitmap(renderBitmap, (int) rectF.left * 2, (int) (renderBitmap.getHeight() / 2 - rectF.top) * 2,
                    (int) rectF.width() * 2, (int) Math.abs(rectF.height()) * 2);
        } catch (Exception ex) {
            renderBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                    Bitmap.Config.ARGB_4444);
        }
        return renderBitmap;
    }

    /**
     * Fetches a page and, if needed, runs its parse loop to completion. Every failure shows a
     * toast and returns null, so this must be called on a thread with a Looper.
     */
    public PDFPage loadPage(Context context, int pageIndex, int part_index) {
        PDFDoc document = mPdfViewCtrl.getDoc();
        if (document == null) {
            Toast.makeText(context, "The document is null!", Toast.LENGTH_LONG).show();
        } else {
            PDFPage page = null;
            try {
                page = document.getPage(pageIndex);
                if (page != null) {
                    if (!page.isParsed()) {
                        Progressive progressive = page.startParse(part_index, null, false);
                        int state = Progressive.e_ToBeContinued;
                        while (state == Progressive.e_ToBeContinued) {
                            state = progressive.resume();
                        }
                        progressive.delete();
                        if (state == Progressive.e_Error) {
                            Toast.makeText(context, "Parse Page error!", Toast.LENGTH_LONG).show();
                            page = null;
                        }
                    }
                } else {
                    Toast.makeText(context, "Get Page error", Toast.LENGTH_LONG).show();
                }
            } catch (PDFException e) {
                Toast.makeText(context, "Load Page error. " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return page;
        }
        return null;
    }
}
