/*
 * Stand-in for the PDF SDK (no registry serves it): draws a plain page into a bitmap: white, the
 * page number in the middle, and a thin outline where each annotation lies.
 */
package com.zaltero.sdk.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;

public class Renderer {
    private Bitmap bitmap;

    public Renderer(Bitmap bitmap, boolean rgbOrder) {
        this.bitmap = bitmap;
    }

    public Progressive startRender(final PDFPage page, final Matrix2D matrix, Object pause) throws PDFException {
        return new Progressive(new Progressive.Job() {
            @Override
            public boolean run() {
                try {
                    drawPage(new Canvas(bitmap), page, matrix);
                    return true;
                } catch (PDFException e) {
                    return false;
                }
            }
        });
    }

    public static void drawPage(Canvas canvas, PDFPage page, Matrix2D m) throws PDFException {
        float[] box = page.getBox();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float l = m.transformX(box[0], box[3]), t = m.transformY(box[0], box[3]);
        float r = m.transformX(box[2], box[1]), b = m.transformY(box[2], box[1]);
        canvas.drawRect(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b), paint);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < page.getAnnotCount(); i++) {
            RectF a = page.getAnnot(i).getRect();
            float al = m.transformX(a.left, a.top), at = m.transformY(a.left, a.top);
            float ar = m.transformX(a.right, a.bottom), ab = m.transformY(a.right, a.bottom);
            canvas.drawRect(Math.min(al, ar), Math.min(at, ab), Math.max(al, ar), Math.max(at, ab), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextSize(Math.max(12f, Math.abs(b - t) / 20f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(page.getIndex() + 1), (l + r) / 2, (t + b) / 2, paint);
    }

    public void delete() {
        bitmap = null;
    }
}
