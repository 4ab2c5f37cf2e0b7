/*
 * Binds category menu entries into list rows: each row loads the entry's picture through Glide as
 * a circular image, shows its chinese text, and shows or hides its english text by the entry's
 * type. clearItems empties the data and redraws the whole list.
 */
package com.pelbelor.xxxx.aphone.common.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.CategoryMenuEntity;

import java.util.List;

public class CategoryMenuAdapter extends BaseQuickAdapter<CategoryMenuEntity, BaseViewHolder> {
    public CategoryMenuAdapter(int layoutResId,
                               @Nullable List<CategoryMenuEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryMenuEntity item) {
        ImageView imageView=helper.getView(R.id.iv_pic);

        // override asks Glide for a 300 by 300 pixel image, which CircleCrop then cuts to a
        // circle; the placeholder shows until loading finishes.
        RequestOptions requestoptions = RequestOptions
                .bitmapTransform(new CircleCrop())
                .override(300,300)
                .placeholder(R.drawable.default_head);

        Glide.with(mContext)
                .load(item.pic)
                .apply(requestoptions)
                .into(imageView);

        helper.setText(R.id.tv_chinese_name, item.chinese);

        // Only type 1 shows the English name; every other type hides it.
        switch (item.type){
            case 1:
                // Both branches set visibility because row views are reused, so a row that hid the
                // english text for one entry must show it again for the next.
                helper.getView(R.id.tv_english_name).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_english_name,item.english);
                break;
            case 2:
            default:
                helper.getView(R.id.tv_english_name).setVisibility(View.GONE);
                break;
        }
    }

    public void clearItems() {
        // notifyDataSetChanged redraws every row, since after clearing there is no item range to
        // report.
        mData.clear();
        notifyDataSetChanged();
    }
}
