/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): rectangle and opacity
 * conversions.
 */
package com.zaltero.uiextensions.utils;

import android.graphics.Rect;
import android.graphics.RectF;

public class AppDmUtil {
    public static Rect rectFToRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.roundOut(rect);
        return rect;
    }

    /** PDF rectangle to an Android one, top keeping the larger y. */
    public static RectF getRectF(com.zaltero.sdk.common.fxcrt.RectF rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static int opacity100To255(int opacity) {
        return Math.round(opacity * 255f / 100f);
    }
}
