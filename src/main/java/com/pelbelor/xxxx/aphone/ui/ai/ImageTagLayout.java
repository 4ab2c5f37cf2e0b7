/*
 * Stacks an image view and a tag container of the same size, loads an image into the image view
 * with Glide and places tag views on the container at fractions of this layout's size. After
 * setImage, a posted task reports the layout's width and height. setTags reads that size, so it
 * should be called once the layout has been measured, such as from onLayoutReady. Each tag view
 * keeps its TagInfo as its view tag, which selectTag reads to mark tags selected by id.
 */
package com.pelbelor.xxxx.aphone.ui.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一张批改图片，并在图片上按比例位置放置标签（外框或图标）。
 * 图片排好版后以图片区域的宽高回调 OnLayoutReadyListener；点击图标标签回调 OnIconClickListener（view 的 tag 为 TagInfo）。
 */
public class ImageTagLayout extends FrameLayout {

    public interface OnLayoutReadyListener {
        void onLayoutReady(int width, int height);
    }

    public interface OnIconClickListener {
        void onIconClick(View v);
    }

    /**
     * x、y 为占图片宽高的比例，width、height 为像素
     */
    public static class TagInfo {
        public int id;
        public float x;
        public float y;
        public int res;
        /**
         * Not set by the constructor, so they stay 0 and the tag gets no size unless they are
         * assigned before setTags.
         */
        public int width;
        public int height;
        /**
         * False by default, which gives a plain view with res as its background and no click
         * handling.
         */
        public boolean isIcon;

        public TagInfo(int id, float x, float y, int res) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.res = res;
        }
    }

    private final ImageView imageView;
    private final FrameLayout tagContainer;
    /**
     * Kept in step with the container's children so selectTag can walk them.
     */
    private final List<View> tagViews = new ArrayList<>();
    private OnLayoutReadyListener layoutReadyListener;
    private OnIconClickListener iconClickListener;

    public ImageTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY stretches the image over the whole view, so fractions of the view's size match
        // the same fractions of the image.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagContainer = new FrameLayout(context);
        addView(tagContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLayoutReadyListener(OnLayoutReadyListener listener) {
        this.layoutReadyListener = listener;
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(imageView);
        // Runs after already queued work, so it reports the current size of the view; it does not
        // wait for Glide to finish loading.
        post(new Runnable() {
            @Override
            public void run() {
                if (layoutReadyListener != null) {
                    layoutReadyListener.onLayoutReady(getWidth(), getHeight());
                }
            }
        });
    }

    public void setTags(List<TagInfo> tags) {
        // Earlier tags are removed, so each call replaces the full set.
        tagContainer.removeAllViews();
        tagViews.clear();
        for (TagInfo tag : tags) {
            View view;
            if (tag.isIcon) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(tag.res);
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconClickListener != null) {
                            iconClickListener.onIconClick(v);
                        }
                    }
                });
                view = icon;
            } else {
                view = new View(getContext());
                view.setBackgroundResource(tag.res);
            }
            // Both the icon click listener and selectTag use this TagInfo.
            view.setTag(tag);
            LayoutParams lp = new LayoutParams(tag.width, tag.height);
            // Margins come from this layout's size at call time; x=0.25 on a width of 800 gives a
            // left margin of 200, and before layout both sizes are 0, which puts every tag at the
            // top left.
            lp.leftMargin = (int) (tag.x * getWidth());
            lp.topMargin = (int) (tag.y * getHeight());
            tagContainer.addView(view, lp);
            tagViews.add(view);
        }
    }

    /**
     * 选中 id 的标签，withPair 为 true 时连同它后面的图标标签（id + 1）一起选中，其余取消选中
     */
    public void selectTag(int id, boolean withPair) {
        for (View view : tagViews) {
            int tid = ((TagInfo) view.getTag()).id;
            // With id 3 and withPair true, tags 3 and 4 are selected and every other tag is
            // cleared.
            view.setSelected(tid == id || (withPair && tid == id + 1));
        }
    }

    /**
     * 1 隐藏全部标签，0 显示
     */
    public void hideTag(int hide) {
        // INVISIBLE hides the tags but leaves the container in the layout; any value other than 1
        // shows them.
        tagContainer.setVisibility(hide == 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
