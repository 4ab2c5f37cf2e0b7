/*
 * Tracks a horizontally scrolling RecyclerView card by card. It adds scroll deltas into an offset,
 * turns that offset into a current card index, posts a ChangePositionEvent on EventBus when the
 * index changes, and scales the cards around the centre one. Card width is only known after the
 * first layout pass, so attachToRecyclerView puts that setup in a posted runnable, which then
 * scrolls to the stored position. The starting position must therefore be set before that runnable
 * runs. A ToggleSnapHelper keeps cards aligned while scrolling, and is switched off when the list
 * comes to rest at either end.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalix.frame.diandu.event.ChangePositionEvent;

import jameson.io.card.util.DensityUtil;

public class CardScaleHelper {
    private int recyclerWidth;
    private int itemWidth;

    private int itemDistance;                                   //两个卡片的距离
    private RecyclerView recyclerView;                          //记录RecyclerView
    /**
     * With a value of 1 every scale formula below gives exactly 1, so no card is visibly resized.
     * A smaller value would shrink the neighbours.
     */
    private float minScale = 1f;                              //非中间位置的卡片缩小的比例
    private int currentPosition;                                //中间卡片的位置
    /**
     * Built up from onScrolled deltas, not read from the view, so it is only correct if the
     * listener sees every scroll starting from offset 0.
     */
    private int scrollOffset;                                   //RecyclerView滚过的偏移量
    private Context context;
    private int paddingDp = 15;  // 左右 padding 大小（dp）
    private int marginDp = 15;   // 首尾额外留出的空间大小（dp）
    private ToggleSnapHelper snapHelper;


    public CardScaleHelper() {
        snapHelper = new ToggleSnapHelper();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * The scroll offset at which the given card is centred, assuming cards are exactly
     * itemDistance apart. It is 0 until initLayout has run.
     */
    private int offsetOf(int position) {
        int offset = position * itemDistance;
        return offset;
    }


    /**
     * 初始化布局，在RecyclerView初始化完成后执行
     */
    private void initLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getWidth();
                // The same width formula as CardMarginHelper.setItemWidth (parent width minus 60
                // dp). The card pitch is then taken to be that width.
                itemWidth = recyclerWidth - DensityUtil.dpToPx(context, (paddingDp + marginDp) * 2);
                itemDistance = itemWidth;
                // The smooth scroll produces onScrolled callbacks, which move scrollOffset and the
                // position forward from the resulting deltas.
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScale();
            }
        });
    }

    /**
     * 更新位置，拖动距离达到卡片的90%宽度时，处理事件并更新位置
     */
    private void dispatchPosition() {
        // Skips everything before initLayout has measured the cards, which avoids dividing by
        // zero.
        if (itemDistance > 0) {
            // Position changes once the scroll is 90% of a card away from the current offset. The
            // new index is rounded to the nearest card, e.g. 1150 / 600 rounds to 2.
            if (Math.abs(scrollOffset - currentPosition * itemDistance) >= itemDistance * 0.9) {
                int m = currentPosition;
                currentPosition = Math.round((float) scrollOffset / itemDistance);
                ChangePositionEvent event = new ChangePositionEvent();
                event.setPosition(currentPosition);
                // Posted on every change, including moves back toward earlier cards. Subscribers
                // receive only the new index.
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 更新CardItem的缩放
     */
    private void updateScale() {
        // scale is the fraction of a card that the list has moved past the current card. For
        // example, offset 300 at position 0 with distance 600 gives 0.5. The floor of 0.0001 keeps
        // it above zero.
        float scale = (float) Math.max(Math.abs(scrollOffset - currentPosition * itemDistance)
                * 1.0 / itemDistance, 0.0001);
        View left = null, right = null, center = null;
        if (currentPosition > 0) {
            //当前位置左边View
            left = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        //当前位置View
        center = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            //当前位置右边View
            right = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }
        if (left != null) {

            // Neighbours grow from minScale toward 1 as scale nears 1, while the centre card
            // shrinks toward minScale by the same amount.
            left.setScaleY(minScale + (1f - minScale) * (scale));
        }
        if (center != null) {

            center.setScaleY(1f + (minScale - 1f) * scale);
        }
        if (right != null) {
            right.setScaleY(minScale + (1f - minScale) * (scale));
        }
    }

    /**
     * 绑定RecyclerView 初始化参数和滚动事件
     */
    public void attachToRecyclerView(final RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
        this.context = recyclerView.getContext();
        // The listener is added before initLayout posts its scroll, so the deltas from that first
        // smooth scroll are counted.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止，位于首尾时不再对齐
                    snapHelper.snapDisabled = scrollOffset == 0
                            || scrollOffset == offsetOf(recyclerView.getAdapter().getItemCount() - 1);
                } else {
                    // 滚动中
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Vertical-only callbacks and zero-delta layout callbacks leave the offset
                // unchanged.
                if (dx != 0) {
                    scrollOffset = scrollOffset + dx;
                    dispatchPosition();
                    updateScale();
                }
            }
        });
        initLayout();
        // Attaching the snap helper also makes it the fling listener, so flings end aligned to a
        // card unless snapDisabled is set.
        snapHelper.attachToRecyclerView(mRecyclerView);
    }
}
