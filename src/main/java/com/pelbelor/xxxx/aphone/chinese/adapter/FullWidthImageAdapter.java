/*
 * Shows a list of images that fill the screen width minus the horizontal margins, each scaled to
 * keep its own aspect ratio. Glide then loads the image into the resized view.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.ImageInfo;

/**
 * Description:按屏幕宽度等比缩放显示图片的适配器
 */
public class FullWidthImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    private Context context;

    public FullWidthImageAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img_cn_garden_content);

        // 动态改变imageView大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The available width is the screen width minus one horizontal margin on each side, and
        // the height is scaled by the same factor as the width. For example, a 1080px screen with
        // 48px margins gives 984. An item that is 492 by 300 then gets a scale of 2.0 and a height
        // of 600.
        int width = getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        float scale = Float.valueOf(width) / item.width;
        layoutParams.width = width;
        layoutParams.height = (int) (item.height * scale);
        // The size is reassigned before every load, so a recycled view never keeps the height of a
        // previous image.
        imageView.setLayoutParams(layoutParams);

        Glide.with(context).load(item.image_url)
                .into(imageView);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
