/*
 * A RelativeLayout that, after setCanScroll(false), takes a gesture away from its children once a
 * move event lands at a point different from the down press. While scrolling is enabled,
 * interception uses the default behaviour.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.velvalix.frame.log.Logger;

public class ParentNoScrollView extends RelativeLayout {
    private boolean scrollEnabled = true;
    private int lastY;
    private int lastX;
    private int downY;
    private int downX;

    public ParentNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean intercepted=false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downY = (int) ev.getY();
                    downX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastY = (int) ev.getY();
                    lastX = (int) ev.getX();
                    // Any change in position counts as movement, even one pixel, because there is
                    // no touch-slop threshold. Coordinates are cut down to whole pixels before
                    // comparing.
                    if (lastX == downX && lastY == downY) {
                    } else {
                        intercepted=true;
                        Logger.info("NoScrollView","拦截~~~~~~~~~~~~~~~~~~");
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    break;
            }
            // 拦截标记只对本次事件生效
            boolean result = intercepted;
            intercepted = false;
            return result;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
