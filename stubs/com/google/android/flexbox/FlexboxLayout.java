// Stand-in for Google's flexbox-layout (com.google.android.flexbox.FlexboxLayout), whose support-
// library-era releases are not served by Maven Central: lays its children out in rows, left to
// right, wrapping to a new row when app:flexWrap="wrap" and a child does not fit; app:justifyContent
// places each row (flex_start, flex_end, center, space_between, space_around) and app:alignItems
// each child in its row (flex_start, flex_end, center; others as flex_start).
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    private static final int WRAP = 1;
    private static final int FLEX_END = 1, CENTER = 2, SPACE_BETWEEN = 3, SPACE_AROUND = 4;

    /**
     * Only flexWrap 1 wraps here: the library's wrap_reverse value 2 is laid out as one unwrapped
     * row. app:flexDirection and app:alignContent are not read, so lines always run left to right,
     * stacked from the top.
     */
    private int flexWrap;
    private int justifyContent;
    /**
     * An unset app:alignItems leaves 0, flex_start, where the library's default is stretch. Its
     * baseline and stretch values also fall through to flex_start here.
     */
    private int alignItems;
    private final List<int[]> lines = new ArrayList<>(); // {firstChild, endChild, width, height}

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String pkg = context.getPackageName();
            int[] ids = {getResources().getIdentifier("flexWrap", "attr", pkg),
                    getResources().getIdentifier("justifyContent", "attr", pkg),
                    getResources().getIdentifier("alignItems", "attr", pkg)};
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == 0) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ids[i]});
                int value = a.getInt(0, 0);
                a.recycle();
                if (i == 0) {
                    flexWrap = value;
                } else if (i == 1) {
                    justifyContent = value;
                } else {
                    alignItems = value;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        int lineStart = 0, lineWidth = 0, lineHeight = 0, widest = 0, totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Without wrapping, a row wider than the space keeps its children's measured widths
            // and runs past the edge. The library instead shrinks children by their flexShrink,
            // which is 1 by default. flexGrow is never applied here either.
            if (flexWrap == WRAP && i > lineStart && lineWidth + w > maxLineWidth) {
                lines.add(new int[]{lineStart, i, lineWidth, lineHeight});
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (count > lineStart) {
            lines.add(new int[]{lineStart, count, lineWidth, lineHeight});
            widest = Math.max(widest, lineWidth);
            totalHeight += lineHeight;
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int[] line : lines) {
            int visible = 0;
            for (int i = line[0]; i < line[1]; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    visible++;
                }
            }
            int free = Math.max(0, innerWidth - line[2]);
            float left = getPaddingLeft();
            float gap = 0;
            if (justifyContent == FLEX_END) {
                left += free;
            } else if (justifyContent == CENTER) {
                left += free / 2f;
            } else if (justifyContent == SPACE_BETWEEN && visible > 1) {
                gap = free / (float) (visible - 1);
            } else if (justifyContent == SPACE_AROUND && visible > 0) {
                gap = free / (float) visible;
                left += gap / 2;
            }
            for (int i = line[0]; i < line[1]; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
                int room = line[3] - ch - lp.topMargin - lp.bottomMargin;
                int ct = top + lp.topMargin + (alignItems == FLEX_END ? room : alignItems == CENTER ? room / 2 : 0);
                int cl = (int) left + lp.leftMargin;
                child.layout(cl, ct, cl + cw, ct + ch);
                left += cw + lp.leftMargin + lp.rightMargin + gap;
            }
            top += line[3];
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
