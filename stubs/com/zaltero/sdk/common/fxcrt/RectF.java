/*
 * Stand-in for the PDF SDK (no registry serves it): a rectangle in PDF space (y grows upwards,
 * so top is the larger y).
 */
package com.zaltero.sdk.common.fxcrt;

public class RectF {
    public float left;
    public float bottom;
    public float right;
    public float top;

    public RectF(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public boolean contains(float x, float y) {
        return x >= Math.min(left, right) && x <= Math.max(left, right)
                && y >= Math.min(bottom, top) && y <= Math.max(bottom, top);
    }
}
