/*
 * Draws one full ring in the download background colour. Each onDraw recomputes the stroke width
 * and the oval from the current size, so the ring scales with the view.
 */
package com.pelbelor.xxxx.aphone.ui.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.xxxx.aphone.R;

/**
 * 圆形下载进度的底色圆环
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width. For a 100px view the stroke is 10 and the oval runs
        // from 10 to 90. Because the stroke is centred on that path, the painted band spans 5 to
        // 95 and stays inside the view.
        float stroke = getWidth() / 10f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.round_download_bg_color));
        canvas.drawArc(rect, 0, 360, false, paint);
    }
}
