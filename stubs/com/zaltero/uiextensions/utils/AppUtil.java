/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): PDF (fxcrt) and Android
 * geometry types into each other. Android PDF rectangles keep top as the larger y.
 */
package com.zaltero.uiextensions.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class AppUtil {
    public static RectF toRectF(com.zaltero.sdk.common.fxcrt.RectF rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static com.zaltero.sdk.common.fxcrt.RectF toFxRectF(RectF rect) {
        return new com.zaltero.sdk.common.fxcrt.RectF(rect.left, rect.bottom, rect.right, rect.top);
    }

    public static com.zaltero.sdk.common.fxcrt.PointF toFxPointF(PointF point) {
        return new com.zaltero.sdk.common.fxcrt.PointF(point.x, point.y);
    }
}
