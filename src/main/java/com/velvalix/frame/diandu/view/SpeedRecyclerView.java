/*
 * A RecyclerView that caps fling velocity on each axis at 2000 in either direction before passing
 * it to the normal fling handling, which limits how far a hard swipe travels.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampFling(velocityX), clampFling(velocityY));
    }

    private int clampFling(int velocity) {
        // Example: 3500 becomes 2000 and -5000 becomes -2000. Values between -2000 and 2000,
        // including 0, pass through unchanged.
        return velocity > 0 ? Math.min(velocity, 2000) : Math.max(velocity, -2000);
    }
}
