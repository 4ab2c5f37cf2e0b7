/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): annotation helpers.
 */
package com.zaltero.uiextensions.utils;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;

public class AppAnnotUtil {
    /** The stand-in's pages hand out typed annotations already, so this is the same object. */
    public static Annot createAnnot(Annot annot) {
        return annot;
    }

    /** Same page and same rectangle and content. */
    public static boolean equals(Annot a, Annot b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        try {
            com.zaltero.sdk.common.fxcrt.RectF ra = a.getRect(), rb = b.getRect();
            return a.getPage() == b.getPage() && a.getType() == b.getType()
                    && ra.left == rb.left && ra.bottom == rb.bottom && ra.right == rb.right && ra.top == rb.top
                    && (a.getContent() == null ? b.getContent() == null : a.getContent().equals(b.getContent()));
        } catch (PDFException e) {
            return false;
        }
    }

    /** The dashes of a selected annotation's frame. */
    public static PathEffect getAnnotBBoxPathEffect() {
        return new DashPathEffect(new float[]{6, 2}, 0);
    }

    /** The touched point in PDF space of the page. */
    public static PointF getPdfPoint(PDFViewCtrl pdfViewCtrl, int pageIndex, MotionEvent motionEvent) {
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        pdfViewCtrl.convertPageViewPtToPdfPt(point, point, pageIndex);
        return point;
    }
}
