// Stand-in for FlexibleCalendar's com.flexiblecalendar.view.NoScollerGridView, not served by Maven
// Central: a GridView that measures all its rows, for use inside a scrolling parent.
package com.flexiblecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScollerGridView extends GridView {
    public NoScollerGridView(Context context) {
        super(context);
    }

    public NoScollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScollerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
