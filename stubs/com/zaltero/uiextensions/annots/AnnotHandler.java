/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): handles one type of
 * annotation (selection, touches, drawing, changes).
 */
package com.zaltero.uiextensions.annots;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.Event;

public interface AnnotHandler {
    int getType();

    boolean annotCanAnswer(Annot annot);

    RectF getAnnotBBox(Annot annot);

    boolean isHitAnnot(Annot annot, PointF point);

    void onAnnotSelected(Annot annot, boolean needInvalid);

    void onAnnotDeselected(Annot annot, boolean needInvalid);

    void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result);

    void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result);

    void removeAnnot(Annot annot, boolean addUndo, Event.Callback result);

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot);

    void onDraw(int pageIndex, Canvas canvas);
}
