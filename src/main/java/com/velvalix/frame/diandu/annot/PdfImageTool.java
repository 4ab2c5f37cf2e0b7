/*
 * Lets the user place an image on a PDF page by touch, keeping the image's pixel size, path,
 * display scale, page and rotation in one PDFImageInfo. loadImageInfo fills that info, and the
 * module's property handling changes opacity and rotation in it. Each touch is converted to
 * page-view coordinates and becomes a rect centred on the finger and pushed inside the page. Down
 * captures a page, and each move invalidates the old and new rects so onDraw paints a translucent
 * preview there. Up or cancel ends the gesture, drops the tool unless locked, and passes the rect
 * in PDF coordinates to onRectUpdated.
 */
package com.velvalix.frame.diandu.annot;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.screen.PDFImageInfo;
import com.zaltero.uiextensions.utils.AppDmUtil;

public class PdfImageTool implements ToolHandler {

    /**
     * Holds the last drawn rect, so each move can repaint the union of the old and new positions.
     */
    private RectF downRect = new RectF(0, 0, 0, 0);
    private RectF currentRect = new RectF(0, 0, 0, 0);
    /**
     * -1 means no page is captured; the first accepted down sets it and onActivate clears it, so a
     * gesture only acts on one page.
     */
    private int downPage = -1;
    private boolean isPressed = false;
    /**
     * Private and never assigned here, so it stays false and every completed placement clears the
     * current tool handler.
     */
    private boolean isToolLocked = false;

    private PDFImageInfo imageInfo = new PDFImageInfo();

    private PDFViewCtrl pdfViewCtrl;
    private UIExtensionsManager uiExtensionsManager;
    private Context context;

    protected PDFImageInfo getImageInfo() {
        return imageInfo;
    }


    /**
     * If the bounds cannot be decoded, BitmapFactory reports -1 for width and height, and those
     * values are stored as they are. The page rotation is copied only when a document is open;
     * otherwise the earlier rotation is kept.
     */
    protected void loadImageInfo(String imagePath, int pageIndex) {
        try {
            // only read the image bounds, without decoding the pixels
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            imageInfo.setWidth(width);
            imageInfo.setHeight(height);
            imageInfo.setPath(imagePath);
            float scale = computeScale(opts.outWidth, opts.outHeight, pageIndex);
            imageInfo.setScale(scale);
            imageInfo.setPageIndex(pageIndex);
            if (pdfViewCtrl == null || pdfViewCtrl.getDoc() == null){
                return;
            }
            imageInfo.setRotation(pdfViewCtrl.getDoc().getPage(pageIndex).getRotation());
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    // scale so that the image takes about a fifth of the page view, rounded to two decimals
    private float computeScale(int w, int h, int pageIndex) {
        int pageViewW = pdfViewCtrl.getPageViewWidth(pageIndex);
        int pageViewH = pdfViewCtrl.getPageViewHeight(pageIndex);
        float scaleW = (w * 1f / pageViewW);
        float scaleH = (h * 1f / pageViewH);
        float scale;

        // The larger ratio wins, so the image fits on both axes. Example: a 1000×500 image on a
        // 500×800 page view gives scaleW 2.0 and scaleH 0.625, so scale = 1/(5·2.0) = 0.1 and the
        // scaled width 1000·0.1 = 100 is one fifth of 500.
        if (scaleW > scaleH) {
            scale = 1.0f / (5.0f * scaleW);
        } else {
            scale = 1.0f / (5.0f * scaleH);
        }
        // Rounds to hundredths, so a very small scale such as 0.004 becomes 0.0 and yields a
        // zero-sized rect.
        scale = Math.round(scale * 100.0f) / 100.0f;
        return scale;
    }

    public PdfImageTool(Context context, PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.context = context;
        // Casts the view's manager, so construction throws ClassCastException when that manager is
        // not a UIExtensionsManager.
        this.uiExtensionsManager = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
    }

    @Override
    public String getType() {
        return "PDFImage Tool";
    }

    @Override
    public void onActivate() {
        // Releases the captured page, so the next down on any page can start a placement.
        downPage = -1;
    }

    @Override
    public void onDeactivate() {

    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Paints only during an active gesture on the captured page. The rect is filled with alpha
        // 100 of 255, and a fresh ImageView loaded from the image path is laid out to the rect's
        // size. The canvas is translated so the view's origin lands on the rect's top-left, and
        // save/restore keeps that translation out of later drawing.
        if (isPressed && pageIndex == downPage) {
            Paint paint = new Paint();
            paint.setAlpha(100);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(Drawable.createFromPath(imageInfo.getPath()));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            canvas.drawRect(currentRect, paint);
            imageView.layout(0, 0, (int) currentRect.width(), (int) currentRect.height());
            canvas.save();
            canvas.translate(currentRect.left, currentRect.top);
            imageView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        try {
            // Recomputes the info when the touch is on a different page than the last one, so the
            // scale matches that page's view size.
            if (imageInfo.getPageIndex() != pageIndex){
                loadImageInfo(imageInfo.getPath(), pageIndex);
            }

            PointF tempPoint = new PointF(motionEvent.getX(), motionEvent.getY());
            PointF pageViewPoint = new PointF();
            pdfViewCtrl.convertDisplayViewPtToPageViewPt(tempPoint, pageViewPoint, pageIndex);
            float pvX = pageViewPoint.x;
            float pvY = pageViewPoint.y;
            // Recomputed for every action, including down, so currentRect always follows the
            // latest finger position.
            currentRect = computeImageRect(pageViewPoint, pageIndex);

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down is accepted when idle with no page captured, or when it lands on the
                    // page already captured.
                    if ((!isPressed && downPage == -1) || downPage == pageIndex) {
                        if ((!isPressed && downPage == -1) || downPage == pageIndex) {
                            isPressed = true;
                            downRect = new RectF(downRect);
                            if (downPage == -1){
                                downPage = pageIndex;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isPressed && downPage == pageIndex) {
                        RectF rectF = new RectF(downRect);
                        rectF.union(currentRect);
                        // Widens the area by 10 pixels on each side, so the preview's edges are
                        // repainted along with its interior.
                        rectF.inset(-10.0f, -10.0f);
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, pageIndex);
                        pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));
                        // Saved as the previous position for the next move's union.
                        downRect = new RectF(currentRect);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isPressed && downPage == pageIndex) {
                        isPressed = false;
                        RectF invalidRect = new RectF(downRect);
                        invalidRect.union(currentRect);
                        invalidRect.inset(-10.0f, -10.0f);
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                        pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                        // Unless the tool is locked, the current tool is cleared, which ends
                        // placement mode after one image.
                        if (!isToolLocked) {
                            uiExtensionsManager.setCurrentToolHandler(null);
                        }
                        RectF rectF = new RectF();
                        // The empty rect receives the page-view rect converted to PDF coordinates
                        // before it is handed on.
                        pdfViewCtrl.convertPageViewRectToPdfRect(currentRect, rectF, pageIndex);
                        onRectUpdated(rectF, pageIndex);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, so the tool consumes every touch, including ignored ones and those
        // that raised an exception.
        return true;
    }

    // image rect centred on the point, kept inside the page view
    private RectF computeImageRect(PointF pdfPoint, int pageIndex) {
        PointF pageViewPoint = new PointF(pdfPoint.x, pdfPoint.y);
        float halfWidth = imageInfo.getWidth() * imageInfo.getScale();
        float halfHeight = imageInfo.getHeight() * imageInfo.getScale();
        RectF rect = new RectF(pageViewPoint.x - halfWidth, pageViewPoint.y - halfHeight, pageViewPoint.x + halfWidth, pageViewPoint.y + halfHeight);
        if (rect.left < 0) {
            rect.offset(-rect.left, 0);
        }

        if (rect.right > pdfViewCtrl.getPageViewWidth(pageIndex)) {
            rect.offset(pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right, 0);
        }

        if (rect.top < 0) {
            rect.offset(0, -rect.top);
        }

        if (rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex)) {
            rect.offset(0, pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom);
        }
        return rect;
    }


    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Called once per completed placement, with the rect in PDF coordinates and the captured page.
     */
    private void onRectUpdated(RectF pdfRect, int pageIndex) {
    }
}
