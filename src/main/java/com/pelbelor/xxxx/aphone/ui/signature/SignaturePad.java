/*
 * Records touch strokes both as paths to draw and as a flat list of integer points for export. A
 * stroke opens on ACTION_DOWN, grows on MOVE and closes on UP or CANCEL, which each append the
 * -1,0 separator. getPointString and getPointArr add the -1,-1 end marker only when exporting, so
 * the stored list never holds it. The listener hears about stroke start and end, and onSigned
 * fires only for strokes finished with ACTION_UP.
 */
package com.pelbelor.xxxx.aphone.ui.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板：画出笔迹并记录笔画点。点按 x,y 依次排列，每一笔后接 -1,0，整个书写以 -1,-1 结束，
 * 这是手写识别所要的格式
 */
public class SignaturePad extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path per stroke, drawn in both onDraw and getSignatureBitmap.
     */
    private final List<Path> paths = new ArrayList<>();
    /**
     * Stroke points in export order, without the final -1,-1 marker.
     */
    private final List<Integer> points = new ArrayList<>();
    /**
     * Non-null only while a stroke is in progress; MOVE, UP and CANCEL are ignored when it is
     * null.
     */
    private Path currentPath;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12f);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.onSignedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are cut to whole pixels both for the path and for the recorded points.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // The path is added straight away, so the stroke is drawn while it is still being
                // made.
                paths.add(currentPath);
                addPoint(x, y);
                if (onSignedListener != null) {
                    onSignedListener.onSignStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    addPoint(x, y);
                    // 一笔结束
                    points.add(-1);
                    points.add(0);
                    currentPath = null;
                    if (onSignedListener != null) {
                        onSignedListener.onSignEnd();
                        // onSignEnd always comes before onSigned.
                        onSignedListener.onSigned();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Closes the stroke without recording the cancel position and without calling
                // onSigned.
                if (currentPath != null) {
                    // 一笔结束
                    points.add(-1);
                    points.add(0);
                    currentPath = null;
                    if (onSignedListener != null) {
                        onSignedListener.onSignEnd();
                    }
                }
                break;
            default:
                // Any other action, such as a second finger, is not consumed and causes no redraw.
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN makes the view receive the rest of the gesture.
        return true;
    }

    private void addPoint(int x, int y) {
        points.add(x);
        points.add(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 清除笔迹和记录的点
     */
    public void clear() {
        paths.clear();
        points.clear();
        currentPath = null;
        invalidate();
    }

    /**
     * 换一个字时回到空白手写板
     */
    public void reset() {
        // Does exactly what clear does.
        clear();
    }

    /**
     * 笔画点，逗号分隔；没有写过时为空串
     */
    public String getPointString() {
        // With no points this returns "", whereas getPointArr still returns the two -1 values.
        if (points.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Integer value : points) {
            builder.append(value).append(',');
        }
        // One stroke from (10,20) to (30,40) gives "10,20,30,40,-1,0,-1,-1"; the comma after each
        // value means the marker joins on without a missing separator.
        builder.append("-1,-1");
        return builder.toString();
    }

    /**
     * 笔画点，与 getPointString 相同的排列
     */
    public short[] getPointArr() {
        // Two extra slots hold the -1,-1 end marker, so an empty pad gives {-1,-1}.
        short[] data = new short[points.size() + 2];
        for (int i = 0; i < points.size(); i++) {
            data[i] = (short) (int) points.get(i);
        }
        data[points.size()] = -1;
        data[points.size() + 1] = -1;
        return data;
    }

    /**
     * 笔迹图；transparent 为 false 时底色为白色
     */
    public Bitmap getSignatureBitmap(boolean transparent) {
        // At least 1x1, because Bitmap.createBitmap rejects a width or height of 0 before the view
        // is laid out; a new ARGB_8888 bitmap starts fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }

    public interface OnSignedListener {
        void onSigned();

        void onSignStart();

        void onSignEnd();
    }
}
