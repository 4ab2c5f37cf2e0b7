/*
 * Shows a word's detail as a mixed list: each entity's type picks either the title layout or the
 * content layout, and convert fills the rows.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.words.DetailEnglishEntity;

import java.util.List;

/**
 * 英文单词详情：分组标题行和内容行（序号、原文、释义；有音频时显示播放按钮）
 */
public class DetailAdapter extends BaseMultiItemQuickAdapter<DetailEnglishEntity, BaseViewHolder> {

    public DetailAdapter(List<DetailEnglishEntity> data) {
        super(data);
        addItemType(DetailEnglishEntity.TYPE_TITLE, R.layout.word_detail_item_title);
        addItemType(DetailEnglishEntity.TYPE_CONTENT, R.layout.word_detail_item_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailEnglishEntity item) {
        // The title is set for every row type, so both layouts are expected to contain tv_title.
        helper.setText(R.id.tv_title, item.title);
        if (item.customType == DetailEnglishEntity.TYPE_CONTENT) {
            // Content rows show the item number with a dot, for example 3 becomes "3.".
            helper.setText(R.id.tv_position, item.position + ".");
            helper.setText(R.id.tv_content, item.content);
            // The play button is visible when audio_url is non-empty and gone otherwise; the click
            // is reported through the adapter's child-click listener.
            helper.setGone(R.id.iv_sound, !TextUtils.isEmpty(item.audio_url));
            helper.addOnClickListener(R.id.iv_sound);
        }
    }
}
