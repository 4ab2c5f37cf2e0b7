/*
 * A GridView that asks for room to show every row at once, for placing inside a scrolling parent,
 * and that looks up item views by adapter position.
 */
package com.pelbelor.xxxx.aphone.ui.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 放在滚动布局里的网格：量出全部行的高度，自己不滚动
 */
public class MyScrollGridView extends GridView {

    public MyScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec stores its size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the
        // largest possible size; AT_MOST with it lets the grid measure all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * 第 position 项显示的视图；还没排出来时（刚换数据）由网格自身代表
     */
    public View getItemView(int position) {
        // Child indexes count from the first visible item; getChildAt returns null when the index
        // is out of range, in which case the grid itself is returned.
        View view = getChildAt(position - getFirstVisiblePosition());
        return view != null ? view : this;
    }
}
