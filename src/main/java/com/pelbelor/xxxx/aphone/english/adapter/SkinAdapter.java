/*
 * Lists the available skins for explanation videos: each row shows the name and a swatch that is
 * light grey by default or the skin's own colour for colour skins, plus a tick when its id matches
 * the selected skin.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.xxxx.aphone.R;

import java.util.List;

/**
 * 讲解视频的皮肤选择：颜色皮肤显示其颜色，当前皮肤打勾
 */
public class SkinAdapter extends BaseQuickAdapter<RspSkin, BaseViewHolder> {

    private RspSkin selectedSkin;

    public SkinAdapter(int layoutResId, List<RspSkin> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the skin; rows are not refreshed here, so notifyDataSetChanged must follow for
     * the tick to move.
     */
    public void setSelectedSkin(RspSkin skin) {
        this.selectedSkin = skin;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspSkin item) {
        helper.setText(R.id.tv_skin_name, item.name);
        // Grey is set first on every bind so a recycled row never keeps the previous skin's
        // colour.
        helper.setBackgroundColor(R.id.iv_skin, Color.parseColor("#EEEEEE"));
        if (item.type == RspSkin.SKIN_TYPE_COLOR && !TextUtils.isEmpty(item.back_img_color)) {
            try {
                // Color.parseColor throws IllegalArgumentException on text it cannot read, such as
                // "red1"; the swatch then stays grey.
                helper.setBackgroundColor(R.id.iv_skin, Color.parseColor(item.back_img_color));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Matching is by id, so a different object for the same skin still shows the tick; with no
        // selection no row is ticked.
        helper.setVisible(R.id.iv_skin_selected, selectedSkin != null && selectedSkin.id == item.id);
    }
}
