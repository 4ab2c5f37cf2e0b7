/*
 * Stand-in for the PDF SDK (no registry serves it): a point in PDF space.
 */
package com.zaltero.sdk.common.fxcrt;

public class PointF {
    public float x;
    public float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
