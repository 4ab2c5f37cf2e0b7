/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): a tool that, while current,
 * receives the page view's touches and draws over the page.
 */
package com.zaltero.uiextensions;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ToolHandler {
    String getType();

    void onActivate();

    void onDeactivate();

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    void onDraw(int pageIndex, Canvas canvas);
}
