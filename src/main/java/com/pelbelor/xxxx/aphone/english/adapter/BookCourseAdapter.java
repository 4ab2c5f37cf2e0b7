/*
 * Binds each course book to a list row that shows its English and Chinese titles and a cover image
 * with rounded corners, loaded through Glide.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesEntity;
import com.pelbelor.xxxx.aphone.util.DensityUtil;

import java.util.List;

public class BookCourseAdapter extends BaseQuickAdapter<BookCoursesEntity, com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder> {
    public BookCourseAdapter(int layoutResId, @Nullable List<BookCoursesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder helper, BookCoursesEntity item) {
        TextView en= helper.getView(R.id.book_course_en);
        // Each title is hidden when empty and made visible again otherwise, because a recycled row
        // may still be hidden from an earlier book.
        if(TextUtils.isEmpty(item.book_name))
            en.setVisibility(View.GONE);
        else{
            en.setVisibility(View.VISIBLE);
            en.setText(item.book_name);
        }
        TextView cn= helper.getView(R.id.book_course_cn);
        if(TextUtils.isEmpty(item.book_name_cn))
            cn.setVisibility(View.GONE);
        else{
           cn.setVisibility(View.VISIBLE);
           cn.setText(item.book_name_cn);
        }

        ImageView imageView = helper.getView(R.id.book_course_img);
        // The 12 dp corner radius is converted to pixels for this screen, override fixes the
        // loaded size at 264 by 354 pixels, and the placeholder shows while the cover loads.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(mContext, 12.0F)))
                .override(264, 354)
                .placeholder(R.drawable.ic_load_book);
        Glide.with(mContext).load(item.cover_image_url).apply(options).into(imageView);
    }
}
