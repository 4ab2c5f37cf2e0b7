/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): new values for an
 * annotation (null or 0 where a value stays).
 */
package com.zaltero.uiextensions.annots;

import android.graphics.RectF;

public interface AnnotContent {
    RectF getBBox();

    int getOpacity();

    String getContents();
}
