/*
 * Builds rounded text tags for a flow layout from hobby tag entries and recolors them when the
 * flow layout selects or unselects one. Tags after the first start as tag-colored text on white
 * and invert on selection, while the first tag gets its own background and grey text at creation.
 * Selection handling casts the view and its background, so it expects views made by getView here.
 */
package com.pelbelor.xxxx.aphone.english.adapter.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.personal.entity.HobbyTagEntity;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayout;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayoutAdapter;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import java.util.List;

/**
 * Des 流式适配器
 */

public class HobbyTagAdapter extends FlowLayoutAdapter<HobbyTagEntity> {
    private Context context;
    private final int dpUnit;
    private final int tagColor;

    public HobbyTagAdapter(List<HobbyTagEntity> list,Context context) {
        super(list);
        // Pixels for one dp, computed once and used as the unit for all margins and paddings; if
        // it is 3, a tag gets a 36 px right margin and 54 px side padding.
        this.dpUnit = ChannelUtil.dip2px(context, 1.0F);
        this.context = context;
        tagColor = ContextCompat.getColor(context, R.color.tag_blue);
    }

    @Override
    public View getView(FlowLayout parent, int position, HobbyTagEntity item) {
        TextView tv = createTagView(item.tag_name, dpUnit);
        if (position == 0) {//第一个使用单独的背景和文字颜色
            tv.setBackgroundResource(R.drawable.icon_custom_tag);
            tv.setTextColor(ContextCompat.getColor(context, R.color.tag_text_777));
        } else {
            tv.setTextColor(tagColor);
        }
        return tv;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        TextView tv = (TextView) view;
        tv.setTextColor(Color.WHITE);
        // mutate gives this tag its own copy of the drawable state, so filling it with tagColor
        // does not recolor other tags loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        drawable.setColor(tagColor);
    }

    @Override
    public void onUnselected(int position, View view) {
        super.onUnselected(position, view);
        TextView tv = (TextView) view;
        tv.setTextColor(tagColor);
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        drawable.setColor(Color.WHITE);
    }

    @NonNull
    private TextView createTagView(String text, int dp) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tags are spaced only to the right and below, by 12 dp and 10 dp, so wrapped rows line up
        // at the left edge.
        params.setMargins(0, 0, dp * 12, dp * 10);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.shape_white_corners_6);
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        drawable.setColor(Color.WHITE);
        tv.setPadding(dp * 18, dp * 12, dp * 18, dp * 12);
        tv.setTextSize(15);
        tv.setText(text);
        return tv;
    }
}
