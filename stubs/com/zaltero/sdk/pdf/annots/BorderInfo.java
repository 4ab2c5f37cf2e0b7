/*
 * Stand-in for the PDF SDK (no registry serves it): an annotation's border (/Border width).
 */
package com.zaltero.sdk.pdf.annots;

public class BorderInfo {
    private final float width;

    public BorderInfo(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }
}
