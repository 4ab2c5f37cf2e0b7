/*
 * Draws a filled circle with a white check mark inside, both sized by the anim fraction and
 * coloured by color. Each setter redraws, and the setter names let a property animator drive
 * "color" and "anim".
 */
package com.pelbelor.xxxx.aphone.ui.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载完成标记：实心圆和对勾。属性动画改变 "color"（圆的颜色）和 "anim"（圆占控件的比例）
 */
public class DownloadFinishView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, which as ARGB is fully transparent, so only the check shows until a colour is
     * set.
     */
    private int color;
    private float anim = 1f;

    public DownloadFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setAnim(float anim) {
        this.anim = anim;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side times anim; at 100x60 with anim 0.5 it is 30 * 0.5 =
        // 15.
        float r = Math.min(cx, cy) * anim;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width grows with the circle, so the check keeps its proportions during the
        // animation.
        paint.setStrokeWidth(r / 5);
        paint.setColor(0xFFFFFFFF);
        // The check's short arm runs from left of centre down to a point below centre, and the
        // long arm rises from there to the upper right.
        canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint);
        canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint);
    }
}
