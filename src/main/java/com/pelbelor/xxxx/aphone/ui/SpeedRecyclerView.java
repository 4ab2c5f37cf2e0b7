/*
 * A RecyclerView whose fling velocity is multiplied by an adjustable factor before the normal
 * fling handling receives it.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可调整惯性滑动速度的 RecyclerView
 */
public class SpeedRecyclerView extends RecyclerView {
    /**
     * A value of 1 leaves flings unchanged; values below 1 slow them down and values above 1 speed
     * them up.
     */
    private double flingScale = 1;

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setflingScale(double scale) {
        this.flingScale = scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With scale 0.5, velocity 3000 becomes 1500; the int cast drops any fraction.
        return super.fling((int) (velocityX * flingScale), (int) (velocityY * flingScale));
    }
}
