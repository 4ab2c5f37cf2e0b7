/*
 * A RelativeLayout that, for touches it handles itself, tells its parent when it may intercept
 * them. A down press stops the parent from intercepting. A move allows it again only while this
 * view's vertical scroll position is 0.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoScrollView extends RelativeLayout {
    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("NoScrollView", "child onTouch----------------");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int scrollY = this.getScrollY();
                if (scrollY == 0) {
                    // 子View已经滚动到顶部，交给父类处理拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // The event still goes to RelativeLayout, so normal click handling goes on.
        return super.onTouchEvent(ev);
    }
}
