/*
 * Sets the size and spacing of card items in a RecyclerView so that the first and last cards get
 * extra room at the list edges. setItemWidth makes each item the parent's width minus 60 dp.
 * bindItem gives each item 15 dp of side padding, picks margins by adapter position, and writes
 * them only when they differ from the current ones.
 */
package com.velvalix.frame.diandu.view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import jameson.io.card.util.DensityUtil;

public class CardMarginHelper {

    private int paddingDp = 15;  // 左右 padding 大小（dp）
    private int marginDp = 15;   // 首尾额外留出的空间大小（dp）


    private void applyMargins(View child, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // Comparing first avoids a call to setLayoutParams, which requests a new layout, when a
        // recycled view already has these margins.
        if (lp.leftMargin != left || lp.topMargin != top || lp.rightMargin != right || lp.bottomMargin != bottom) {
            lp.setMargins(left, top, right, bottom);
            child.setLayoutParams(lp);
        }
    }


    public void bindItem(View child, int position, int adapterItemCount) {

        int paddingLeft = DensityUtil.dpToPx(child.getContext(), paddingDp);
        int paddingRight = paddingLeft;
        child.setPadding(paddingLeft, 0, paddingRight, 0);

        // Inner items use a fixed margin of 10 on each side. This is in raw pixels, not dp.
        int marginLeft = 10;
        int marginRight = 10;
        int marginTop = 0;
        int marginBottom = 0;

        // If 15 dp is 30 px, the first item gets a left margin of 30 + 30 = 60 px. A list with one
        // item matches both checks and gets the wide margin on both sides.
        if (position == 0) {
            marginLeft = paddingLeft + DensityUtil.dpToPx(child.getContext(), marginDp);
        }

        if (position == adapterItemCount - 1) {
            marginRight = paddingLeft + DensityUtil.dpToPx(child.getContext(), marginDp);
        }

        DensityUtil.dpToPx(child.getContext(), paddingDp);

        Log.i("CardAdapterHelper", "onBindViewHolder: position==" + position);

        applyMargins(child, marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * 设置每个 item 的宽度
     */
    public void setItemWidth(ViewGroup onParent, View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // (15 + 15) * 2 = 60 dp is taken off the parent width. For example, if 60 dp is 180 px, a
        // 1080 px parent gives items 900 px wide. The parent must already have been laid out for
        // getWidth to be meaningful.
        layoutParams.width = (onParent.getWidth() - DensityUtil.dpToPx(child.getContext(), (paddingDp + marginDp) * 2));
        child.setLayoutParams(layoutParams);
    }

}
