/*
 * Handles Screen annotations inside a PDF view: selecting and deselecting them, drawing a
 * selection frame, optionally outlining every annotation on a page, and reacting to taps and
 * touches. Selection snapshots rotation, opacity, rectangle and content. Deselection either passes
 * the current state to applyAnnotChange, when a refresh is requested and a change was recorded, or
 * writes the snapshot back. Touch handling converts display points to page-view points and keeps
 * downPoint, lastPoint, dragMode and isDragging as shared state. onDraw and drawSelectedAnnot read
 * that state to place the frame, either shifting it by lastPoint minus downPoint or sliding one
 * corner along a diagonal of the rectangle. A press on the selected annotation and a handled tap
 * post a MyDragEvent through EventBus.
 */
package com.velvalix.frame.diandu.annot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.ToolUtil;
import com.velvalix.frame.pepbook.event.MyDragEvent;
import com.velvalix.frame.pepbook.util.AnnotBoundsUtil;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Screen 批注处理类
 * <p>
 * 实现 AnnotHandler 接口，处理 Screen 批注的绘制、选中和触摸事件
 */
public class ScreenAnnotHandler implements AnnotHandler {
    /**
     * Static, so one switch covers every instance: while true, onDraw outlines every annotation on
     * the drawn page through drawAnnotBounds before drawing the selection frame.
     */
    public static boolean enableBoundsDraw = false;

    private Context context;  // 上下文
    /**
     * Set by onAnnotSelected and cleared by onAnnotDeselected; onDraw draws the frame only while
     * this equals the document manager's current annotation.
     */
    private Annot currentScreen;  // 当前选中的批注
    private PDFViewCtrl pdfViewCtrl;
    private PropertyBar.PropertyChangeListener propertyListener;

    // 临时画笔工具
    private Paint placeholderPaint;  // 未使用的画笔
    private Path linePath;           // 选中边框的线段路径
    private Paint strokePaint;       // 描边画笔（用于绘制选中边框）

    // 触摸交互相关
    private PointF downPoint;        // 按下时的位置
    /**
     * Both points are page-view coordinates set to the press position on ACTION_DOWN and reset to
     * (0,0) on ACTION_UP or ACTION_CANCEL; the drawing code shifts the frame by lastPoint minus
     * downPoint, so equal points leave the frame on the annotation itself.
     */
    private PointF lastPoint;        // 最后移动的位置
    /**
     * The ACTION_MOVE branch and the commit path of ACTION_UP run only while this is true; every
     * ACTION_UP or ACTION_CANCEL sets it back to false.
     */
    private boolean isDragging = false;  // 是否正在拖动
    /**
     * As read by the drawing code, 1 to 4 move one corner (top-left, top-right, bottom-right,
     * bottom-left) along a diagonal of the rectangle, while 5 and -1 shift the whole rectangle;
     * every release or cancel resets it to -1.
     */
    private int dragMode = -1;  // 拖动模式（-1 表示无）
    /**
     * Filled by findHandleIndex on ACTION_DOWN, in the corner order getHandlePoints returns; reset
     * to -1 when the gesture ends.
     */
    private int hitHandleIndex = -1;  // 点击的控制点索引（1-4，-1 表示未命中）

    // 批注原始属性记忆（用于重置）
    private int savedRotation;       // 原始旋转角度
    /**
     * The snapshot fields (rotation, opacity on a 0–255 scale, rectangle in PDF coordinates,
     * content) are taken in onAnnotSelected and written back by onAnnotDeselected when no recorded
     * change is applied.
     */
    private int savedOpacity;        // 原始透明度
    /**
     * onAnnotSelected replaces this object rather than writing into it; onAnnotDeselected compares
     * the current rectangle with it and moves the annotation back to it.
     */
    private RectF originalRect = new RectF();  // 原始位置矩形
    private String savedContent;     // 原始内容描述
    /**
     * Set by applyAnnotChange and cleared at the end of onAnnotDeselected, so it covers the
     * changes made during one selection.
     */
    private boolean wasModified;     // 是否已被修改
    private PDFDictionary mkDict;    // 外观字典

    // 视觉与交互配置
    private float borderWidth = 2.0F;     // 选中边框线宽
    /**
     * Given in dp. onAnnotSelected converts it to pixels in place and onAnnotDeselected restores
     * 5, so the two calls must alternate or the conversion compounds. getHandlePoints uses it as
     * the gap between the rectangle and the corner points.
     */
    private float handleSize = 5.0F;      // 选中边框与批注的间距
    /**
     * Half the side of the square around each corner that findHandleIndex counts as a hit; it is
     * never converted from dp, so it stays in page-view pixels.
     */
    private float hitTolerance = 20.0F;   // 点击热区半径
    /**
     * Converted to pixels on selection and reset to 20 on deselection, like handleSize.
     */
    private float touchTolerance = 20.0F; // 触摸容差

    // 临时矩形对象
    private RectF tempRect = new RectF();
    /**
     * The annotation rectangle in page-view coordinates. ACTION_DOWN and handleTapOnAnnot shrink
     * it by half the border width; onAnnotSelected refreshes it without that inset.
     */
    private RectF viewRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * currentViewRect and pendingRect are working rectangles for drawSelectedAnnot.
     */
    private RectF currentViewRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF adjustedRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF dragRect = new RectF();
    /**
     * Holds the frame drawSelectedAnnot computes; for modes 5 and -1 the field is replaced with a
     * new RectF rather than written into.
     */
    private RectF pendingRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF cachedRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * The border width in page-view pixels, stored on ACTION_DOWN and in handleTapOnAnnot and read
     * on ACTION_UP to shrink the rectangle by half the border.
     */
    private float annotBorderWidth = 0.0F;
    /**
     * Scratch rectangle for getHandlePoints, rewritten on every call.
     */
    private RectF handleBounds = new RectF();
    private PointF anchorPoint = new PointF(0.0F, 0.0F);
    /**
     * The frame onDraw computes for the current drag mode and passes to drawSelectionFrame; modes
     * 5 and -1 replace the object.
     */
    private RectF resizeRect = new RectF();
    /**
     * Set by onDraw to the annotation's page-view rectangle shrunk by half the border; modes 2 and
     * 4 of drawSelectedAnnot read it, so that method sees the values from the latest onDraw.
     */
    private RectF originRect = new RectF();
    /**
     * Used only by drawAnnotBounds, with its own 3-pixel stroke so the outlines stay apart from
     * the selection frame's paint.
     */
    private Paint boundsPaint;  // 边界框画笔

    // 抗锯齿绘制过滤器
    private DrawFilter antiAliasFilter = new PaintFlagsDrawFilter(0, 3);

    // 上下文菜单项列表
    private ArrayList<Integer> menuItems;

    /**
     * Sets up the paints, the path and the two touch points; pixel-sized values such as handleSize
     * stay in dp until onAnnotSelected converts them.
     */
    public ScreenAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.downPoint = new PointF();
        this.lastPoint = new PointF();
        AppAnnotUtil.getAnnotBBoxPathEffect();
        this.linePath = new Path();

        // 初始化描边画笔（用于边框绘制）
        this.strokePaint = new Paint();
        this.placeholderPaint = new Paint();
        this.menuItems = new ArrayList<>();
        // drawSelectionFrame, the only code that draws with this paint, overwrites this width of 6
        // with borderWidth on every call.
        this.strokePaint.setStrokeWidth(6.0F);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        // 初始化边界框画笔
        this.boundsPaint = new Paint();
        this.boundsPaint.setStrokeWidth(3.0F);
        this.boundsPaint.setStyle(Paint.Style.STROKE);
        this.boundsPaint.setAntiAlias(true);
        this.boundsPaint.setColor(Color.parseColor("#ED7000"));  // 橙色
    }

    /**
     * Wraps the annotation in a MyDragEvent and posts it on EventBus's default bus; it is called
     * for a press inside the selected annotation and for a handled tap.
     */
    public void postDragEvent(Annot annot) {
        MyDragEvent event = new MyDragEvent();
        event.setAnnot(annot);
        EventBus.getDefault().post(event);
    }

    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean isAppModel, Event.Callback callback) {
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        // Returns true for any annotation passed in, whatever its type.
        return true;  // Screen 批注始终可以响应
    }

    /**
     * 应用透明度变更
     * 当透明度发生变化时提交批注修改
     */
    protected void applyOpacity(int newOpacity) {
        // Converts newOpacity with AppDmUtil.opacity100To255 and compares the result with the
        // current opacity truncated to 0–255. applyAnnotChange is called, with rectangle, rotation
        // and content unchanged, only when the two differ and this handler is the active one.
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager())
                .getDocumentManager().getCurrentAnnot();
        UIExtensionsManager mgr = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();

        if (currentAnnot != null) {
            try {
                if (ToolUtil.getCurrentAnnotHandler(mgr) == this) {
                    Screen shape = (Screen) currentAnnot;
                    int newOpacity255 = AppDmUtil.opacity100To255(newOpacity);
                    // The stored opacity is truncated here, so for example 0.5 becomes 127, and a
                    // converted value of 128 counts as a change.
                    if (newOpacity255 != (int) (shape.getOpacity() * 255.0F)) {
                        this.applyAnnotChange(currentAnnot.getPage().getIndex(), currentAnnot,
                                AppUtil.toRectF(currentAnnot.getRect()),
                                AppDmUtil.opacity100To255(newOpacity),
                                shape.getRotation(), currentAnnot.getContent(),
                                false, false, "PDFImage Module", null);
                    }
                }
            } catch (PDFException pdfException) {
                pdfException.printStackTrace();
            }
        }
    }

    /**
     * Records that a change happened by setting wasModified. onAnnotDeselected reads that flag to
     * choose between handing on the current state and restoring the snapshot.
     */
    private void applyAnnotChange(int pageIndex, Annot annot, RectF rect, int opacity, int rotation, String content,
            boolean contentChanged, boolean isAppModel, String source, Event.Callback callback) {
        this.wasModified = true;
    }

    /**
     * 计算当前选中批注在拖动中的显示矩形
     */
    public void drawSelectedAnnot(Canvas canvas) {
        // Computes the frame into pendingRect in display-view coordinates, with the same corner
        // and shift rules as onDraw. It does nothing unless there is a current annotation, this
        // handler is current and the annotation's page is visible.
        UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
        Annot currentAnnot = mgr.getDocumentManager().getCurrentAnnot();
        if (currentAnnot != null) {
            if (ToolUtil.getCurrentAnnotHandler((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager()) == this) {
                try {
                    int pageIndex = currentAnnot.getPage().getIndex();
                    if (this.pdfViewCtrl.isPageVisible(pageIndex)) {
                        // The border width in page-view pixels; half of it is taken off each side
                        // so the corner maths works on the inner edge of the border.
                        float annotWidth = this.measureViewWidth(pageIndex, currentAnnot.getBorderInfo().getWidth());

                        RectF rect = AppUtil.toRectF(currentAnnot.getRect());
                        currentViewRect.set(rect.left, rect.top, rect.right, rect.bottom);
                        // Each conversion here reads and writes the same rectangle.
                        this.pdfViewCtrl.convertPdfRectToPageViewRect(currentViewRect, currentViewRect, pageIndex);

                        float halfBorder = annotWidth / 2.0F;
                        currentViewRect.inset(halfBorder, halfBorder);

                        // 根据拖动模式调整虚拟矩形（拖拽控制点时）
                        if (this.dragMode == 1) {
                            float x1 = currentViewRect.left;
                            float y1 = currentViewRect.top;
                            float x2 = currentViewRect.right;
                            float y2 = currentViewRect.bottom;
                            pendingRect.left = this.lastPoint.x;
                            // Mode 1 (top-left): left follows lastPoint.x and top is the y of the
                            // line through the top-left and bottom-right corners at that x, which
                            // keeps the aspect ratio. Example: rect (0,0,100,50) and lastPoint.x =
                            // 20 give slope 0.5 and intercept 0, so top = 10 and the frame is
                            // (20,10,100,50), 80 by 40.
                            pendingRect.top = (y2 * x1 - y1 * x2) / (x1 - x2) + this.lastPoint.x * ((y1 - y2) / (x1 - x2));
                            pendingRect.right = currentViewRect.right;
                            pendingRect.bottom = currentViewRect.bottom;
                        } else if (this.dragMode == 2) {
                            // Modes 2 and 4 take their corner values from originRect, as last
                            // filled by onDraw, rather than from currentViewRect.
                            float x1 = this.originRect.left;
                            float y1 = this.originRect.top;
                            float x2 = this.originRect.right;
                            float y2 = this.originRect.bottom;
                            pendingRect.left = currentViewRect.left;
                            // Mode 2 (top-right): the line runs through the bottom-left (x1,y2)
                            // and top-right (x2,y1) corners. Example: originRect (0,0,100,50) and
                            // lastPoint.x = 80 give intercept 50 and slope -0.5, so top = 10 and
                            // the frame is (0,10,80,50).
                            pendingRect.top = (y2 * x2 - y1 * x1) / (x2 - x1) + this.lastPoint.x * ((y1 - y2) / (x2 - x1));
                            pendingRect.right = this.lastPoint.x;
                            pendingRect.bottom = currentViewRect.bottom;
                        } else if (this.dragMode == 3) {
                            float x1 = currentViewRect.left;
                            float y1 = currentViewRect.top;
                            float x2 = currentViewRect.right;
                            float y2 = currentViewRect.bottom;
                            pendingRect.left = currentViewRect.left;
                            pendingRect.top = currentViewRect.top;
                            pendingRect.right = this.lastPoint.x;
                            // Mode 3 (bottom-right) places the bottom edge on the top-left to
                            // bottom-right diagonal. With rect (0,0,100,50) and lastPoint.x = 80,
                            // bottom = 40 and the frame is (0,0,80,40).
                            pendingRect.bottom = (y2 * x1 - y1 * x2) / (x1 - x2) + this.lastPoint.x * ((y1 - y2) / (x1 - x2));
                        } else if (this.dragMode == 4) {
                            float x1 = this.originRect.left;
                            float y1 = this.originRect.top;
                            float x2 = this.originRect.right;
                            float y2 = this.originRect.bottom;
                            pendingRect.left = this.lastPoint.x;
                            pendingRect.top = currentViewRect.top;
                            pendingRect.right = currentViewRect.right;
                            // Mode 4 (bottom-left): with originRect (0,0,100,50) and lastPoint.x =
                            // 20, bottom = 50 - 0.5·20 = 40 and the frame is (20,0,100,40). A
                            // rectangle of zero width makes these divisors zero, and float
                            // division then gives infinity or NaN instead of throwing.
                            pendingRect.bottom = (y2 * x2 - y1 * x1) / (x2 - x1) + this.lastPoint.x * ((y1 - y2) / (x2 - x1));
                        }

                        // Grows the frame back out by half the border, undoing the inset taken
                        // before the corner maths.
                        pendingRect.inset(-annotWidth / 2.0F, -annotWidth / 2.0F);

                        // 整体拖动时的矩形调整
                        if (this.dragMode == 5 || this.dragMode == -1) {
                            // For modes 5 and -1 the corner result is dropped and the whole
                            // annotation rectangle is shifted by lastPoint minus downPoint. The
                            // two points are equal right after a press and after a release, which
                            // gives a zero shift.
                            pendingRect = AppUtil.toRectF(currentAnnot.getRect());
                            this.pdfViewCtrl.convertPdfRectToPageViewRect(pendingRect, pendingRect, pageIndex);
                            float dx = this.lastPoint.x - this.downPoint.x;
                            float dy = this.lastPoint.y - this.downPoint.y;
                            pendingRect.offset(dx, dy);
                        }

                        // Maps the frame from page-view to display-view coordinates, so
                        // pendingRect ends in a different space from resizeRect, which onDraw
                        // leaves in page-view coordinates.
                        this.pdfViewCtrl.convertPageViewRectToDisplayViewRect(pendingRect, pendingRect, pageIndex);
                    }
                } catch (PDFException pdfException) {
                    pdfException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeAnnot(Annot annot, boolean isAppModel, Event.Callback callback) {
        // Passes isAppModel on as notifyAnnotChanged's needAppearance argument.
        this.notifyAnnotChanged(annot, isAppModel, callback);
    }

    /**
     * Keeps the listener until clearPropertyListener sets the field back to null.
     */
    void setPropertyListener(PropertyBar.PropertyChangeListener listener) {
        this.propertyListener = listener;
    }

    void clearPropertyListener() {
        this.propertyListener = null;
    }

    /**
     * 应用旋转角度变更
     * 当旋转角度发生变化时提交批注修改
     */
    protected void applyRotation(int newRotation) {
        // Follows the same flow as applyOpacity. applyAnnotChange is called only when this handler
        // is current and newRotation differs from the annotation's rotation, with opacity
        // truncated to the 0–255 scale.
        Annot currentAnnot = ((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                .getDocumentManager().getCurrentAnnot();
        UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();

        if (currentAnnot != null) {
            try {
                if (ToolUtil.getCurrentAnnotHandler(mgr) == this) {
                    Screen shape = (Screen) currentAnnot;
                    if (newRotation != shape.getRotation()) {
                        this.applyAnnotChange(currentAnnot.getPage().getIndex(), currentAnnot,
                                AppUtil.toRectF(currentAnnot.getRect()),
                                (int) (shape.getOpacity() * 255.0F),
                                newRotation, currentAnnot.getContent(),
                                false, false, "PDFImage Module", null);
                    }
                }
            } catch (PDFException pdfException) {
                pdfException.printStackTrace();
            }
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        // The rectangle is in PDF coordinates. If reading it throws, the method returns null, and
        // isHitAnnot treats null as a miss.
        RectF rect = null;
        try {
            rect = AppUtil.toRectF(annot.getRect());
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }
        return rect;
    }

    @Override
    public int getType() {
        return 201;
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF pointF) {
        // The point must already be in page-view coordinates, because the box is converted into
        // that space before the test; a failed conversion also counts as a miss. RectF.contains
        // also requires left < right and top < bottom, and treats the right and bottom edges as
        // outside.
        boolean bRet = false;
        RectF bbox = this.getAnnotBBox(annot);
        if (bbox != null) {
            try {
                this.pdfViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, annot.getPage().getIndex());
            } catch (PDFException pdfException) {
                return bRet;
            }

            bRet = bbox.contains(pointF.x, pointF.y);
        }

        return bRet;
    }

    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean isAppModel, Event.Callback callback) {
        // Fills gaps in content from the annotation. A null bbox keeps the current rectangle,
        // opacity 0 keeps the current opacity (so 0 cannot be requested this way), null contents
        // keep the current text, and rotation is always kept. Example: content holding only
        // opacity 128 passes the current rectangle, 128, and the current rotation and text.
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF currentRect = AppUtil.toRectF(annot.getRect());
            Screen shape = (Screen) annot;
            int defaultRotation = shape.getRotation();
            int defaultOpacity = (int) (shape.getOpacity() * 255.0F);
            String defaultContent = annot.getContent();
            RectF newRect = content.getBBox() != null ? content.getBBox() : currentRect;
            int newOpacity = content.getOpacity() != 0 ? content.getOpacity() : defaultOpacity;
            int newRotation = defaultRotation;
            String newContent = content.getContents() != null ? content.getContents() : defaultContent;
            this.applyAnnotChange(pageIndex, annot, newRect, newOpacity, newRotation, newContent, true, isAppModel, "", callback);
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }

    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean needRefresh) {
        // Resets the dp values that onAnnotSelected converted in place, so the next selection
        // converts from the base values again.
        this.handleSize = 5.0F;
        this.touchTolerance = 20.0F;

        try {
            PDFPage page = annot.getPage();
            // With needRefresh and a recorded change, the current state goes to applyAnnotChange.
            // Its contentChanged argument is false when rotation, rectangle and opacity all still
            // match the snapshot, and true otherwise. In every other case the snapshot is written
            // back.
            if (needRefresh && this.wasModified) {  // 如果需要刷新且已修改，应用修改
                if (this.savedRotation == ((Screen) annot).getRotation()
                        && this.originalRect.equals(AppUtil.toRectF(annot.getRect()))
                        && this.savedOpacity == (int) (((Screen) annot).getOpacity() * 255.0F)) {
                    this.applyAnnotChange(page.getIndex(), annot,
                            AppUtil.toRectF(annot.getRect()),
                            (int) (((Screen) annot).getOpacity() * 255.0F),
                            ((Screen) annot).getRotation(),
                            annot.getContent(), false, true, "PDFImage Module", null);
                } else {
                    this.applyAnnotChange(page.getIndex(), annot,
                            AppUtil.toRectF(annot.getRect()),
                            (int) (((Screen) annot).getOpacity() * 255.0F),
                            ((Screen) annot).getRotation(),
                            annot.getContent(), true, true, "PDFImage Module", null);
                }
            } else {  // 如果不需要刷新或未修改，恢复原始状态
                ((Screen) annot).setRotation(this.savedRotation);
                ((Screen) annot).setOpacity((float) this.savedOpacity / 255.0F);
                // The snapshot opacity above goes back from 0–255 to 0–1, so 128 becomes about
                // 0.502. move restores the rectangle, and resetAppearanceStream rebuilds the
                // appearance for the restored values.
                annot.move(AppUtil.toFxRectF(this.originalRect));
                annot.resetAppearanceStream();
            }

            RectF rect = AppUtil.toRectF(annot.getRect());
            RectF viewRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);

            // Only a visible page is repainted, and only over the annotation's rectangle.
            if (this.pdfViewCtrl.isPageVisible(page.getIndex()) && needRefresh) {  // 刷新页面显示
                this.pdfViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, page.getIndex());
                this.pdfViewCtrl.refresh(page.getIndex(), AppDmUtil.rectFToRect(viewRect));
            }

            // Clearing currentScreen stops onDraw from drawing the frame, and clearing wasModified
            // lets the next selection start without a recorded change.
            this.currentScreen = null;
            this.wasModified = false;
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }

    }

    @Override
    public void onAnnotSelected(Annot annot, boolean needRefresh) {
        // Converts handleSize and touchTolerance from dp to pixels in place. onAnnotDeselected
        // must run before the next selection, or the converted values are scaled again.
        handleSize = AppDisplay.getInstance(this.context).dp2px(this.handleSize);
        this.touchTolerance = AppDisplay.getInstance(this.context).dp2px(this.touchTolerance);

        try {
            this.mkDict = ((Screen) annot).getMKDict();
            this.savedRotation = ((Screen) annot).getRotation();
            // Rounds to nearest: opacity 0.5 gives 127.5 + 0.5 = 128, where a plain cast would
            // give 127.
            this.savedOpacity = (int) (((Screen) annot).getOpacity() * 255.0F + 0.5F);
            // A new RectF holding the PDF rectangle, which onAnnotDeselected compares against and
            // restores.
            this.originalRect = AppUtil.toRectF(annot.getRect());
            this.savedContent = annot.getContent();
            if (this.savedContent == null) {
                this.savedContent = "";
            }

            RectF rect = AppUtil.toRectF(annot.getRect());
            this.viewRect.set(rect.left, rect.top, rect.right, rect.bottom);
            int pageIndex = annot.getPage().getIndex();
            this.pdfViewCtrl.convertPdfRectToPageViewRect(this.viewRect, this.viewRect, pageIndex);
            // Rebuilds the menu list before the selection is shown.
            this.refreshMenuItems(annot);
            RectF viewRectCopy = new RectF(this.viewRect);
            this.pdfViewCtrl.convertPageViewRectToDisplayViewRect(viewRectCopy, viewRectCopy, pageIndex);
            // clearScreenSelection drops the manager's current annotation when it is not a Screen,
            // and the comparison below then fails for a visible page.
            this.clearScreenSelection();
            // On a visible page the frame area is repainted, and currentScreen is set only if the
            // manager still holds this annotation afterwards; on a hidden page it is set without
            // that check.
            if (this.pdfViewCtrl.isPageVisible(pageIndex)) {
                this.pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(this.viewRect));
                UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                Annot macthedAnnot = mgr.getDocumentManager().getCurrentAnnot();
                if (annot == macthedAnnot) {
                    this.currentScreen = annot;
                }
            } else {
                this.currentScreen = annot;
            }
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // The optional outline of all annotations is drawn first, so the selection frame lands on
        // top of it.
        this.drawAnnotBounds(pageIndex, canvas);  // 绘制批注边界
        Annot currentAnnot = ((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                .getDocumentManager().getCurrentAnnot();
        if (currentAnnot != null) {
            if (currentAnnot instanceof Screen) {
                try {
                    int annotPageIndex = currentAnnot.getPage().getIndex();
                    // The frame appears only after onAnnotSelected accepted this selection into
                    // currentScreen, and only on the page that holds the annotation.
                    if (AppAnnotUtil.equals(this.currentScreen, currentAnnot)) {
                        if (annotPageIndex == pageIndex) {  // 确保批注所在页
                            canvas.save();
                            canvas.setDrawFilter(this.antiAliasFilter);  // 设置抗锯齿

                            // 获取批注在视图中的矩形
                            RectF scaledRect = AppUtil.toRectF(currentAnnot.getRect());
                            // This local borderWidth is the annotation's border in page-view
                            // pixels. It hides the field of the same name, which
                            // drawSelectionFrame uses for the frame's stroke.
                            float borderWidth = this.measureViewWidth(pageIndex, currentAnnot.getBorderInfo().getWidth());
                            this.pdfViewCtrl.convertPdfRectToPageViewRect(scaledRect, scaledRect, pageIndex);
                            scaledRect.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);

                            // 保存原始矩形
                            RectF baseRect = AppUtil.toRectF(currentAnnot.getRect());
                            // originRect is refreshed on each draw, and drawSelectedAnnot reads it
                            // for modes 2 and 4.
                            this.originRect.set(baseRect.left, baseRect.top, baseRect.right, baseRect.bottom);
                            this.pdfViewCtrl.convertPdfRectToPageViewRect(this.originRect, this.originRect, pageIndex);
                            float halfBorder = borderWidth / 2.0F;
                            this.originRect.inset(halfBorder, halfBorder);

                            // 根据拖动模式调整矩形（拖拽控制点）
                            if (this.dragMode == 1) {
                                float x1 = this.originRect.left;
                                float y1 = this.originRect.top;
                                float x2 = this.originRect.right;
                                float y2 = this.originRect.bottom;
                                // Corner modes 1 to 4 use the same diagonal maths as
                                // drawSelectedAnnot but read every corner from originRect.
                                // Example: mode 1 with originRect (0,0,100,50) and lastPoint.x =
                                // 20 gives resizeRect (20,10,100,50).
                                this.resizeRect.set(
                                        this.lastPoint.x,
                                        (y2 * x1 - y1 * x2) / (x1 - x2) + this.lastPoint.x * ((y1 - y2) / (x1 - x2)),
                                        this.originRect.right, this.originRect.bottom);
                            } else if (this.dragMode == 2) {
                                float x1 = this.originRect.left;
                                float y1 = this.originRect.top;
                                float x2 = this.originRect.right;
                                float y2 = this.originRect.bottom;
                                this.resizeRect.set(
                                        this.originRect.left,
                                        (y2 * x2 - y1 * x1) / (x2 - x1) + this.lastPoint.x * ((y1 - y2) / (x2 - x1)),
                                        this.lastPoint.x, this.originRect.bottom);
                            } else if (this.dragMode == 3) {
                                float x1 = this.originRect.left;
                                float y1 = this.originRect.top;
                                float x2 = this.originRect.right;
                                float y2 = this.originRect.bottom;
                                this.resizeRect.set(
                                        this.originRect.left, this.originRect.top, this.lastPoint.x,
                                        (y2 * x1 - y1 * x2) / (x1 - x2) + (y1 - y2) / (x1 - x2) * this.lastPoint.x);
                            } else if (this.dragMode == 4) {
                                float x1 = this.originRect.left;
                                float y1 = this.originRect.top;
                                float x2 = this.originRect.right;
                                float y2 = this.originRect.bottom;
                                this.resizeRect.set(
                                        this.lastPoint.x, this.originRect.top, this.originRect.right,
                                        (y2 * x2 - y1 * x1) / (x2 - x1) + (y1 - y2) / (x2 - x1) * this.lastPoint.x);
                            }

                            // Adds half the border back on each side, cancelling the inset applied
                            // to originRect.
                            this.resizeRect.inset(-borderWidth / 2.0F, -borderWidth / 2.0F);

                            // 整体拖动时的矩形调整
                            if (this.dragMode == 5 || this.dragMode == -1) {
                                // For modes 5 and -1, resizeRect becomes the full annotation
                                // rectangle shifted by lastPoint minus downPoint. After a press
                                // the two points are equal, so the frame starts exactly on the
                                // annotation.
                                this.resizeRect = AppUtil.toRectF(currentAnnot.getRect());
                                this.pdfViewCtrl.convertPdfRectToPageViewRect(this.resizeRect, this.resizeRect, pageIndex);
                                float dx = this.lastPoint.x - this.downPoint.x;
                                float dy = this.lastPoint.y - this.downPoint.y;
                                this.resizeRect.offset(dx, dy);
                            }

                            // 绘制选中框
                            UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                            Annot currentItem = mgr.getDocumentManager().getCurrentAnnot();
                            // Checks again, just before drawing, that the annotation is still the
                            // current one.
                            if (currentAnnot == currentItem) {
                                this.drawSelectionFrame(canvas, this.resizeRect);
                            }

                            // restore removes the draw filter installed after save, so later
                            // drawing on this canvas is unaffected.
                            canvas.restore();
                        }
                    }
                } catch (PDFException pdfException) {
                    pdfException.printStackTrace();
                }

            }
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // Long presses are never consumed by this handler.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // A tap that selects the annotation, or keeps it selected, also posts a MyDragEvent. A tap
        // that clears the selection posts nothing and returns false.
        boolean bCreated = this.handleTapOnAnnot(pageIndex, motionEvent, annot);
        if (bCreated) {
            this.postDragEvent(annot);
        }

        return bCreated;
    }

    /**
     * 处理触摸事件
     * 处理按下、抬起、移动等事件，并进行批注的拖拽和调整
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        boolean bCreated = false;
        // Nothing happens without a view, a document and a UI extensions manager. The event point
        // is mapped from display-view to page-view coordinates before any test.
        if (this.pdfViewCtrl != null && this.pdfViewCtrl.getDoc() != null
                && this.pdfViewCtrl.getUIExtensionsManager() != null) {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            this.pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            float x = point.x;
            float y = point.y;

            try {
                // Actions other than down, move, up and cancel match no case and end with a return
                // of false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {  // 按下事件
                        UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                        Annot currentAnnot = mgr.getDocumentManager().getCurrentAnnot();
                        // Only a press on the selected annotation, on its own page, records state:
                        // the border width, the inset view rectangle, the corner under the finger,
                        // and both touch points at the press position.
                        if (annot == currentAnnot && pageIndex == annot.getPage().getIndex()) {
                            this.annotBorderWidth = this.measureViewWidth(pageIndex, annot.getBorderInfo().getWidth());
                            RectF rect = AppUtil.toRectF(annot.getRect());
                            this.pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                            RectF tempRect = AppUtil.toRectF(annot.getRect());
                            this.viewRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
                            this.pdfViewCtrl.convertPdfRectToPageViewRect(this.viewRect, this.viewRect, pageIndex);
                            float halfBorder = this.annotBorderWidth / 2.0F;
                            this.viewRect.inset(halfBorder, halfBorder);
                            // findHandleIndex gets the outer rectangle rather than viewRect, and
                            // getHandlePoints sorts that rectangle in place.
                            this.hitHandleIndex = this.findHandleIndex(rect, x, y);  // 查找点击的控制点
                            this.downPoint.set(x, y);
                            this.lastPoint.set(x, y);
                            // A press inside the annotation posts a MyDragEvent but still returns
                            // false, so this handler does not consume the press.
                            if (this.isHitAnnot(annot, point)) {  // 如果命中批注，发布拖拽事件
                                this.postDragEvent(annot);
                                return false;
                            }
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {  // 移动事件
                        // A move is handled only while isDragging is set, on the annotation's
                        // page, for the current annotation, and when the document manager allows
                        // adding annotations; otherwise it returns false.
                        if (pageIndex == annot.getPage().getIndex() && this.isDragging) {
                            UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                            if (annot == mgr.getDocumentManager().getCurrentAnnot()
                                    && ((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                                    .getDocumentManager().canAddAnnot()) {
                                // The block runs only when both x and y differ from lastPoint; a
                                // purely horizontal or vertical step skips it.
                                if (x != this.lastPoint.x && y != this.lastPoint.y) {
                                    RectF rect = AppUtil.toRectF(annot.getRect());
                                    this.pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                                    float minSize = this.borderWidth + this.handleSize * 2.0F + 2.0F;
                                }

                                // Returning true consumes the move even when the position test
                                // above fails.
                                return true;
                            } else {
                                return false;
                            }
                        }

                        return false;
                    }
                    case MotionEvent.ACTION_UP:  // 抬起事件
                    case MotionEvent.ACTION_CANCEL: {  // 取消事件
                        // A release or cancel commits only while isDragging is set and this is the
                        // current annotation on its page. Every path resets isDragging, both
                        // points, dragMode and hitHandleIndex.
                        if (this.isDragging) {
                            UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                            Annot currentAnnot = mgr.getDocumentManager().on(this.pdfViewCtrl).getCurrentAnnot();
                            if (annot == currentAnnot && pageIndex == annot.getPage().getIndex()) {
                                RectF viewRect = AppUtil.toRectF(annot.getRect());
                                this.pdfViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
                                float halfBorder = this.annotBorderWidth / 2.0F;
                                viewRect.inset(halfBorder, halfBorder);
                                // Only mode 5 fills dragRect here, as the inset annotation
                                // rectangle shifted by the drag delta; for other modes dragRect
                                // keeps its earlier contents. Example: downPoint (100,100) and
                                // lastPoint (130,90) shift it 30 right and 10 up in page-view
                                // pixels.
                                switch (this.dragMode) {  // 根据拖动模式调整矩形
                                    case 5:
                                        this.dragRect.set(viewRect);
                                        this.dragRect.offset(this.lastPoint.x - this.downPoint.x, this.lastPoint.y - this.downPoint.y);
                                        break;
                                    default:
                                        break;
                                }

                                // A change is committed only when a mode is set and downPoint
                                // differs from lastPoint. dragRect is converted back to PDF
                                // coordinates before it is passed on.
                                if (this.dragMode != -1 && !this.downPoint.equals(this.lastPoint.x, this.lastPoint.y)) {
                                    RectF rect = new RectF(this.dragRect.left, this.dragRect.top, this.dragRect.right, this.dragRect.bottom);
                                    RectF pdfRect = new RectF(rect);
                                    this.pdfViewCtrl.convertPageViewRectToPdfRect(pdfRect, pdfRect, pageIndex);
                                    this.applyAnnotChange(pageIndex, annot, pdfRect,
                                            (int) (((Screen) annot).getOpacity() * 255.0F),
                                            ((Screen) annot).getRotation(),
                                            annot.getContent(), false, false, "PDFImage Module", null);
                                    this.pdfViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
                                } else {
                                    RectF rect = new RectF(this.dragRect.left, this.dragRect.top, this.dragRect.right, this.dragRect.bottom);
                                    // For a release without a mode or without movement, half the
                                    // border is added back before the display rectangle is
                                    // computed.
                                    float borderWidth = annot.getBorderInfo().getWidth();
                                    rect.inset(-this.measureViewWidth(pageIndex, borderWidth) / 2.0F, -this.measureViewWidth(pageIndex, borderWidth) / 2.0F);
                                    this.pdfViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
                                }

                                this.isDragging = false;
                                this.downPoint.set(0.0F, 0.0F);
                                this.lastPoint.set(0.0F, 0.0F);
                                this.dragMode = -1;
                                this.hitHandleIndex = -1;
                                // Returning true consumes the release of a drag on the current
                                // annotation.
                                return true;
                            } else {
                                this.isDragging = false;
                                this.downPoint.set(0.0F, 0.0F);
                                this.lastPoint.set(0.0F, 0.0F);
                                this.dragMode = -1;
                                this.hitHandleIndex = -1;
                                this.isDragging = false;
                                return false;
                            }
                        } else {
                            this.isDragging = false;
                            this.downPoint.set(0.0F, 0.0F);
                            this.lastPoint.set(0.0F, 0.0F);
                            this.dragMode = -1;
                            this.hitHandleIndex = -1;
                            return false;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return bCreated;
    }

    /**
     * Converts a PDF-space length to page-view pixels by mapping a square of that side and taking
     * its width; abs keeps the result non-negative whichever way the conversion orders the edges.
     * Example: at 2 pixels per PDF unit, a border of 1.5 gives 3.
     */
    private float measureViewWidth(int pageIndex, float pdfWidth) {
        tempRect.set(0.0F, 0.0F, pdfWidth, pdfWidth);
        this.pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
        return Math.abs(tempRect.width());
    }

    private void notifyAnnotChanged(Annot annot, boolean needAppearance, Event.Callback callback) {
    }

    /**
     * Refreshes annotBorderWidth and viewRect from the tapped annotation before deciding the
     * selection.
     */
    private boolean handleTapOnAnnot(int pageIndex, MotionEvent motionEvent, Annot annot) {
        boolean handled = false;

        try {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            this.pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            this.annotBorderWidth = this.measureViewWidth(pageIndex, annot.getBorderInfo().getWidth());
            RectF rect = AppUtil.toRectF(annot.getRect());
            this.viewRect.set(rect.left, rect.top, rect.right, rect.bottom);
            this.pdfViewCtrl.convertPdfRectToPageViewRect(this.viewRect, this.viewRect, pageIndex);
            float halfBorder = this.annotBorderWidth / 2.0F;
            this.viewRect.inset(halfBorder, halfBorder);

            // 设置当前选中的批注
            UIExtensionsManager mgr = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
            Annot currentAnnot = mgr.getDocumentManager().getCurrentAnnot();
            // Tapping the selected annotation keeps it when the tap is on its page and inside it;
            // any other tap on it clears the manager's current annotation. A tap on a different
            // annotation makes that annotation current and counts as handled.
            if (annot == currentAnnot) {
                // 如果点击的是已选中的批注，命中则保持选中
                if (pageIndex == annot.getPage().getIndex() && this.isHitAnnot(annot, point)) {
                    handled = true;
                } else {
                    UIExtensionsManager mgr1 = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                    mgr1.getDocumentManager().setCurrentAnnot((Annot) null);
                }
            } else {
                // 选中点击的批注
                UIExtensionsManager mgr1 = (UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager();
                mgr1.getDocumentManager().setCurrentAnnot(annot);
                handled = true;
            }
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }

        return handled;
    }

    /**
     * 绘制选中框
     * 构建四条边的路径并绘制选中矩形
     */
    private void drawSelectionFrame(Canvas canvas, RectF rect) {
        // getHandlePoints sorts rect in place, so the rectangle drawn below is in left ≤ right,
        // top ≤ bottom order even when the caller passed it reversed.
        PointF[] handles = this.getHandlePoints(rect);  // 获取四个角点
        this.strokePaint.setStrokeWidth(this.borderWidth);
        int borderColor = Color.parseColor("#179CD8");
        this.strokePaint.setColor(borderColor);

        // 构建四条边的路径
        this.linePath.reset();
        // Each segment runs along one edge of the frame, shortened by handleSize at both ends to
        // leave gaps at the corner points. Example: with handleSize 5 and corners (4,4) and
        // (116,4), the top segment runs from (9,4) to (111,4).
        this.addSegment(this.linePath, handles[0].x + this.handleSize, handles[0].y, handles[1].x - this.handleSize, handles[1].y);
        this.addSegment(this.linePath, handles[1].x, handles[1].y + this.handleSize, handles[2].x, handles[2].y - this.handleSize);
        this.addSegment(this.linePath, handles[2].x - this.handleSize, handles[2].y, handles[3].x + this.handleSize, handles[3].y);
        this.addSegment(this.linePath, handles[3].x, handles[3].y - this.handleSize, handles[0].x, handles[0].y + this.handleSize);

        // 绘制选中矩形
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.borderWidth);
        int handleColor = Color.parseColor("#16AC84");
        this.strokePaint.setColor(handleColor);
        // The stroke is drawn on rect itself, inside the corner points, which sit handleSize plus
        // half the stroke width further out.
        canvas.drawRect(rect, this.strokePaint);
    }

    /**
     * Each call adds a separate open sub-path, because moveTo starts a new contour.
     */
    private void addSegment(Path path, float startX, float startY, float endX, float endY) {
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
    }

    /**
     * Runs only while the static enableBoundsDraw flag is set and a document is open. Each
     * rectangle from AnnotBoundsUtil.getBounds is treated as PDF coordinates and converted to page
     * view before drawing.
     */
    private void drawAnnotBounds(int pageIndex, Canvas canvas) {
        boolean isDraw = ScreenAnnotHandler.enableBoundsDraw;

        try {
            if (isDraw && this.pdfViewCtrl != null && this.pdfViewCtrl.getDoc() != null) {
                PDFPage page = this.pdfViewCtrl.getDoc().getPage(pageIndex);
                int annotCount = page.getAnnotCount();
                if (annotCount <= 0) {
                    return;
                }
                // Outlines every annotation on the page, whatever its type.
                for (int i = 0; i < annotCount; ++i) {
                    Annot annot = page.getAnnot(i);
                    RectF rect = null;  // 计算批注的边界框
                    rect = AnnotBoundsUtil.getBounds(annot);
                    this.pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                    canvas.drawRect(rect, this.boundsPaint);
                }
            }
        } catch (PDFException pdfException) {
            pdfException.printStackTrace();
        }

    }

    /**
     * 获取四个控制点的坐标
     * 返回选中框的四个角点坐标，用于拖拽点判断
     */
    private PointF[] getHandlePoints(RectF rect) {
        // sort changes the caller's rectangle, so callers see it normalized afterwards. Example:
        // rect (10,10,110,60) with handleSize 5 and borderWidth 2 grows by 6 to (4,4,116,66). The
        // points come back as top-left, top-right, bottom-right, bottom-left.
        rect.sort();  // 确保矩形点顺序正确
        this.handleBounds.set(rect);
        this.handleBounds.inset(-this.handleSize - this.borderWidth / 2.0F, -this.handleSize - this.borderWidth / 2.0F);  // 扩展包围区域
        PointF[] handles = new PointF[]{
                new PointF(this.handleBounds.left, this.handleBounds.top),
                new PointF(this.handleBounds.right, this.handleBounds.top),
                new PointF(this.handleBounds.right, this.handleBounds.bottom),
                new PointF(this.handleBounds.left, this.handleBounds.bottom)
        };
        return handles;
    }

    /**
     * 查找点击命中的控制点索引
     * 检查点是否在某个控制点范围内
     */
    private int findHandleIndex(RectF rect, float x, float y) {
        // Each corner gets a square of side 2·hitTolerance centred on it. The loop does not stop
        // at the first hit, so on a small rectangle with overlapping squares the later corner
        // wins. Example: a top-left point (4,4) with hitTolerance 20 covers (-16,-16) to (24,24),
        // so a press at (10,10) returns 1.
        PointF[] handles = this.getHandlePoints(rect);  // 获取四个控制点
        int hitIndex = -1;
        RectF touchArea = new RectF();

        for (int i = 0; i < handles.length; ++i) {
            touchArea.set(handles[i].x, handles[i].y, handles[i].x, handles[i].y);
            touchArea.inset(-this.hitTolerance, -this.hitTolerance);  // 扩展点击区域
            if (touchArea.contains(x, y)) {
                hitIndex = i + 1;  // 返回索引（1-4，分别代表四个角点）
            }
        }

        return hitIndex;
    }

    /**
     * A null current annotation also fails the instanceof test, so in that case the current
     * annotation is set to null again.
     */
    private void clearScreenSelection() {
        Annot currentAnnot = ((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                .getDocumentManager().on(this.pdfViewCtrl).getCurrentAnnot();
        Screen currentScreen = currentAnnot instanceof Screen ? (Screen) currentAnnot : null;
        if (currentScreen == null) {  // 如果当前选中的不是Screen，清除选中状态
            ((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                    .getDocumentManager().on(this.pdfViewCtrl).setCurrentAnnot((Annot) null);
        }

    }

    /**
     * The list is emptied first, so repeated selections do not add duplicate entries. It stays
     * empty when the document manager does not allow adding annotations.
     */
    private void updateMenuItems(Annot annot) {
        this.menuItems.clear();
        if (((UIExtensionsManager) this.pdfViewCtrl.getUIExtensionsManager())
                .getDocumentManager().canAddAnnot()) {
            this.menuItems.add(6);
            this.menuItems.add(2);
        }
    }

    private void refreshMenuItems(Annot annot) {
        this.updateMenuItems(annot);
    }
}
