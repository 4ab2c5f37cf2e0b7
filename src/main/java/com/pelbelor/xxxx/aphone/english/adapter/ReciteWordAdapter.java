/*
 * Shows word thumbnails and switches each row between a plain image and a selected layout,
 * depending on isSelect.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;

import java.util.List;

public class ReciteWordAdapter extends BaseQuickAdapter<ReciteWordEntity, com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder> {

    public ReciteWordAdapter(int layoutResId, @Nullable List<ReciteWordEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder helper, ReciteWordEntity item) {
        // The same thumbnail URL is loaded into whichever image is visible, either words_select
        // inside the selected layout or words_normal itself. The other view is hidden but keeps
        // its old image.
        if (item.isSelect) {
            helper.getView(R.id.words_normal).setVisibility(View.GONE);
            helper.getView(R.id.words_select_layout).setVisibility(View.VISIBLE);
            ImageView imageView = helper.getView(R.id.words_select);
            Glide.with(mContext).load(item.thumb_image_url).into(imageView);
        } else {
            helper.getView(R.id.words_normal).setVisibility(View.VISIBLE);
            helper.getView(R.id.words_select_layout).setVisibility(View.GONE);
            ImageView imageView = helper.getView(R.id.words_normal);
            Glide.with(mContext).load(item.thumb_image_url).into(imageView);
        }
    }
}
