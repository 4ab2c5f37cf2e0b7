/*
 * Lists plain strings as titles, with a divider under each row except those matching the last
 * string.
 */
package com.pelbelor.xxxx.aphone.common.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;

import java.util.List;

public class TitleListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TitleListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);

        // The match uses equals, so duplicates of the last string also lose their divider;
        // INVISIBLE keeps the line's height.
        if (item.equals(mData.get(mData.size() - 1))) {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }
}
