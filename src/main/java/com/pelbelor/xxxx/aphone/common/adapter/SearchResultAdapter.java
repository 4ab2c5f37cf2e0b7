/*
 * Binds search results as rows with title, content and an optional rounded-corner image loaded
 * through Glide, hiding the divider under rows matching the last entry by title. clearItems
 * empties the data and redraws the list.
 */
package com.pelbelor.xxxx.aphone.common.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.SearchResultEntity;
import com.pelbelor.xxxx.aphone.util.DensityUtil;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultEntity, BaseViewHolder> {
    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResultEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);

        // The divider hides for any row whose title equals the last entry's title, not only for
        // the final row.
        if (item.title.equals(mData.get(mData.size() - 1).title)) {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

        ImageView iv_content=helper.getView(R.id.iv_content);

        // The image view is shown or removed on every bind because a reused row may carry the
        // state of an earlier entry; with an empty image URL the view is GONE and takes no space.
        if (!TextUtils.isEmpty(item.image)) {
            iv_content.setVisibility(View.VISIBLE);

            // The corner radius is 4 dp converted to pixels for the device's density.
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtil.dp2px(mContext,4F)))
                    .placeholder(R.drawable.default_head);

            Glide.with(mContext)
                    .load(item.image)
                    .apply(options)
                    .into(iv_content);
        } else {
            iv_content.setVisibility(View.GONE);
        }
    }

    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }
}
