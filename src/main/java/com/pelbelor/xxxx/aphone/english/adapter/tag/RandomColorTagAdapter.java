/*
 * Builds rounded text tags for a flow layout, each drawn in a color picked at random from seven
 * theme colors. The chosen color is stored on the view as its tag, and selection or unselection
 * reads it back to swap fill and text color, so a tag keeps its color across selection changes. A
 * new call to getView for the same position picks a new color.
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
import java.util.Random;

public class RandomColorTagAdapter extends FlowLayoutAdapter<HobbyTagEntity> {

    private final Random random;
    private final int[] tagColors;
    private Context context;
    private int dpUnit;//1dp 对应的像素值

    public RandomColorTagAdapter(List<HobbyTagEntity> list,Context context) {
        super(list);
        this.dpUnit = ChannelUtil.dip2px(context, 1.0F);
        this.context = context;
        tagColors = new int[]{ContextCompat.getColor(context, R.color.tag_purple),
                ContextCompat.getColor(context, R.color.tag_green_light),
                ContextCompat.getColor(context, R.color.tag_pink_light),
                ContextCompat.getColor(context, R.color.tag_green_dark),
                ContextCompat.getColor(context, R.color.tag_pink_dark),
                ContextCompat.getColor(context, R.color.tag_grey),
                ContextCompat.getColor(context, R.color.tag_blue)
        };

        random = new Random();
    }

    @Override
    public View getView(FlowLayout parent, int position, HobbyTagEntity item) {
        TextView tv = createTagView(item.tag_name, dpUnit);
        // nextInt with the palette length yields an index from 0 to 6, so neighbouring tags may
        // share a color.
        int tagColor = tagColors[random.nextInt(tagColors.length)];
        tv.setTextColor(tagColor);
        // onSelected and onUnselected cast this tag back to int, so they require views created
        // here.
        tv.setTag(tagColor);
        return tv;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        TextView tv = (TextView) view;
        int tagColor = (int) tv.getTag();
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // Selected tags invert: the stored color fills the background and the text turns white.
        drawable.setColor(tagColor);
        tv.setTextColor(Color.WHITE);
    }

    @Override
    public void onUnselected(int position, View view) {
        super.onUnselected(position, view);
        TextView tv = (TextView) view;
        int tagColor = (int) tv.getTag();
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // Unselected tags return to the look given at creation, a white fill with colored text.
        drawable.setColor(Color.WHITE);
        tv.setTextColor(tagColor);
    }

    @NonNull
    private TextView createTagView(String text, int dp) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dp * 12, dp * 10);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.shape_white_corners_6);
        // Each tag's background is mutated at creation, so later setColor calls on it change only
        // that tag.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        drawable.setColor(Color.WHITE);
        tv.setPadding(dp * 18, dp * 12, dp * 18, dp * 12);
        tv.setTextSize(15);
        tv.setText(text);
        return tv;
    }
}
