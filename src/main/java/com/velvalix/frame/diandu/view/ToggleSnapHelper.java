/*
 * A LinearSnapHelper whose snapping can be switched off at runtime through a public flag.
 * CardScaleHelper sets that flag when scrolling stops at either end of the list.
 */
package com.velvalix.frame.diandu.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ToggleSnapHelper extends LinearSnapHelper {

    /**
     * 为 true 时不再对齐到子项（对齐距离为 0）。
     */
    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // A zero distance makes the snap scroll do nothing, so the list stays where it stopped.
        if (snapDisabled) {
            return new int[]{0, 0};
        } else {
            // 使用默认的对齐距离
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }
}
