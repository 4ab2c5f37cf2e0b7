/*
 * Turns an annotation's SDK rectangle into an Android RectF, copying its four edges unchanged;
 * returns null when reading the rectangle throws PDFException.
 */
package com.velvalix.frame.pepbook.util;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.annots.Annot;

public class AnnotBoundsUtil {
    public static RectF getBounds(Annot annot){
        try {
            com.zaltero.sdk.common.fxcrt.RectF rectF = annot.getRect();
            return new RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(), rectF.getBottom());
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }


}
