/*
 * Scales each ViewPager page by its distance from the centre, linearly from full size down to a
 * fixed minimum.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 当前页原大小，左右相邻页缩小到 85%
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Capped at 1, so pages further away stay at MIN_SCALE; position 0.5 gives 1 - 0.15 * 0.5
        // = 0.925.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
