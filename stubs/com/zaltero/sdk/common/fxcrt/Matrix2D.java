/*
 * Stand-in for the PDF SDK (no registry serves it): the affine map x' = a*x + c*y + e,
 * y' = b*x + d*y + f from PDF space to device pixels.
 */
package com.zaltero.sdk.common.fxcrt;

public class Matrix2D {
    public float a, b, c, d, e, f;

    public Matrix2D(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public float transformX(float x, float y) {
        return a * x + c * y + e;
    }

    public float transformY(float x, float y) {
        return b * x + d * y + f;
    }
}
