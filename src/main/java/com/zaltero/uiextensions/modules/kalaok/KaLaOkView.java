/*
 * SurfaceView overlay that shows a bitmap and progressively repaints its dark pixels red in
 * 20-pixel strips, one row after another. A Timer started in the constructor fires every 250 ms;
 * each tick recolors the next strip, advances the elapsed-time clock and calls the callback once
 * when the configured duration passes. A separate draw thread, started when the surface is created
 * and stopped when it is destroyed, stretches the current bitmap over the view every 250 ms while
 * canRun is set. setData, the timer task and the draw loop all synchronize on the surface holder,
 * so each tick and frame sees a consistent bitmap and clock.
 */
package com.zaltero.uiextensions.modules.kalaok;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Scroller;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class KaLaOkView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Bitmap mCurPageBitmap, mNextPageBitmap;
    ColorMatrixColorFilter mColorMatrixFilter;
    Matrix mMatrix;
    Scroller mScroller;
    PointF mTouch = new PointF();
    Paint mPaint;

    private SurfaceHolder surfaceHolder;
    private Bitmap bitmap;
    private boolean canRun;
    private int bitmapWidth;
    /**
     * Height in pixels of one sweep row.
     */
    private int rowHigh;
    private Timer timer;
    /**
     * Sweep duration in seconds; the callback fires on the tick where whole elapsed seconds first
     * exceed it.
     */
    private int time;
    private int startTime;
    private int bitmapHigh;
    private KaLaOkCallBack kaLaOkCallBack;

    public boolean isCanRun() {
        return canRun;
    }

    public void setCanRun(boolean canRun) {
        this.canRun = canRun;
    }

    /**
     * Replaces the image and restarts the clock at zero. Later ticks recolor this same bitmap in
     * place with setPixel, so it must be mutable.
     */
    public void setData(Bitmap bitmap, int rowHigh, int time, int startTime) {
        synchronized (surfaceHolder) {
            this.bitmap = bitmap;
            this.bitmapHigh = bitmap.getHeight();
            this.bitmapWidth = bitmap.getWidth();
            this.rowHigh = rowHigh;
            this.time = time;
            this.startTime = startTime;
            canRun = true;
            nowTime = 0;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current milliseconds, into a fixed
     * folder on external storage. Write errors are only logged and the File is returned either
     * way, and mkdir creates only the last folder level.
     */
    public static File saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The bounds check drops strips that run past the right or bottom edge.
     */
    private void changeColor(Bitmap bitmap1, int x, int y) {
        if (x < bitmap1.getWidth() && y < bitmap1.getHeight()) {
            int pixel = bitmap1.getPixel(x, y);
            if (checkColor(pixel)) {
                bitmap1.setPixel(x, y, Color.RED);
            }
        }
    }

    // A pixel counts as dark when its luminance is below 150.
    private boolean checkColor(int pixel) {
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        int alpha = Color.alpha(pixel);
        // These are the Rec. 709 luma weights, and alpha is ignored. Pure red scores about 54
        // (dark) and pure green about 182 (not dark), so pixels already painted red stay dark and
        // repainting them changes nothing.
        float checkWV = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
        if (checkWV < 150) {
            return true;
        } else
            return false;
    }

    public KaLaOkView(Context context, KaLaOkCallBack kaLaOkCallBack) {
        super(context);
        this.kaLaOkCallBack = kaLaOkCallBack;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        ColorMatrix cm = new ColorMatrix();
        float a = 1f;
        // Each colour channel becomes 0.55*c + 80 and alpha becomes 0.2*a; for example, white 255
        // maps to about 220 with alpha 51.
        cm.set(new float[]{0.55f * a, 0, 0, 0, 80 * a, 0, 0.55f * a, 0, 0, 80 * a,
                0, 0, 0.55f * a, 0, 80 * a,
                0, 0, 0, 0.2f, 0});

        mColorMatrixFilter = new ColorMatrixColorFilter(cm);
        mMatrix = new Matrix();
        mScroller = new Scroller(getContext());


        mTouch.x = 0.01f;
        mTouch.y = 0.01f;

        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        this.setZOrderMediaOverlay(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        timer = new Timer();
        // Field initializers, including stepTime and timerTask declared further down, run before
        // this constructor body, so the task and its 250 ms period are already set here. Ticks
        // start at once, before any setData.
        timer.schedule(timerTask, 0, stepTime);
    }

    private int stepTime = 250;
    private int stepPix = 20;

    /**
     * Recolors the strip for the current clock. The tick count times 20 pixels gives a linear
     * offset that wraps into rows rowHigh pixels high. Example: with width 300 and nowTime 4000
     * there are 16 ticks, offset 320, so row 1 (top 90) at left 20, and the strip covers x 20–39,
     * y 90–179. Returns null while no bitmap is set.
     */
    private Bitmap DrawBitmap() {
        if (bitmap == null) {
            return null;
        }
        //提取四个点的位置
        Rect src = new Rect();
        src.left = nowTime / stepTime * stepPix;
        src.top = 0;
        if (src.left >= bitmap.getWidth()) {
            src.top = (src.left / bitmap.getWidth()) * rowHigh;
            src.left = src.left % bitmap.getWidth();
        }
        src.right = src.left + stepPix;
        src.bottom = src.top + rowHigh;
        //图片高度
        int height1 = src.bottom - src.top;
        //图片的宽度
        int width1 = src.right - src.left;
//        图片的四个点分别为（上,下,左,右）
        int top, bottom, left, right;
        top = src.top;
        bottom = src.bottom;
        left = src.left;
        right = src.right;
        for (int h = top; h < bottom; h++) {
            for (int w = left; w < right; w++) {
                changeColor(bitmap, w, h);
            }
        }
        return bitmap;
    }


    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            boolean done;
            synchronized (surfaceHolder) {
                DrawBitmap();
                nowTime += stepTime;
                // True only on the one tick where whole elapsed seconds first exceed time. With
                // time 5 that is nowTime 6000 (5750 still gives 5), so stateBack runs once per
                // setData.
                done = bitmap != null && nowTime / 1000 > time && (nowTime - stepTime) / 1000 <= time;
            }
            // The callback runs outside the lock, on the timer thread.
            if (done) {
                kaLaOkCallBack.stateBack();
            }
        }
    };

    private int nowTime;
    /**
     * Volatile so the draw loop sees surfaceDestroyed clear it and then exits.
     */
    private volatile Thread drawThread;

    /**
     * 判断传递过来的坐标，在规定时间内，是否有过侵染
     *
     * @param x
     * @param y
     * @return true 为是
     */
    public boolean checkIn(int x, int y) {

        //长度等价面积的变化范围
        float long_ = ((float) (bitmapWidth / (float) (time-startTime) / 1000f) * ( nowTime));
        //侵染的点的横坐标
        float temp_ = long_ % bitmapWidth;
        //侵染的点的纵坐标
        float temp_long = ((float) (((int) (long_ / bitmapWidth))+1) * rowHigh);
        // Progress is width/(time-startTime)/1000 pixels per millisecond times nowTime, treated as
        // one run that wraps at bitmapWidth. Example: width 300, time 5, startTime 2 and nowTime
        // 4000 give 400, so the x limit is 100 and the y limit is 2*90 = 180. If time equals
        // startTime, the float math gives NaN and the check is false.
        if (x < temp_ && y < temp_long) {
            return true;
        }

        return false;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a fresh draw thread; an older thread exits because drawThread no
        // longer refers to it.
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        drawThread = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick timer permanently, because a cancelled Timer cannot take new tasks.
        timer.cancel();
    }

    @Override
    public void run() {
        // Loops until surfaceDestroyed clears drawThread or a later surfaceCreated replaces it.
        while (drawThread == Thread.currentThread()) {
            if (canRun) {
                Canvas c = null;
                synchronized (surfaceHolder) {
                    try {
                        // A null canvas makes the next call throw inside the try; the exception is
                        // only logged, and nothing is posted for that frame.
                        c = surfaceHolder.lockCanvas();
                        c.drawColor(Color.WHITE);
                        if (bitmap != null) {

                            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // The whole bitmap is stretched to the view's current size, which is
                            // the box showView laid out.
                            Rect des = new Rect(0, 0, getWidth(), getHeight());
                            c.drawBitmap(bitmap, src, des, new Paint());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    // Posting happens outside the holder lock, once the frame is complete.
                    surfaceHolder.unlockCanvasAndPost(c);
                }

                try {
                    Thread.sleep(stepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(stepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
