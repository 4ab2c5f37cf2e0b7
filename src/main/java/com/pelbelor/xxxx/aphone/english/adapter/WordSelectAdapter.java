/*
 * Lists word choices by name and marks a word that has been chosen as right or wrong with an icon.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.words.WordSlectEntity;

import java.util.List;

public class WordSelectAdapter extends BaseQuickAdapter<WordSlectEntity, com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder> {

    public WordSelectAdapter(int layoutResId, @Nullable List<WordSlectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder helper, WordSlectEntity item) {
        helper.setText(R.id.tv_word_name, item.name);

        // A chosen word shows the result icon, and the name's selected state is set only when the
        // answer is right. An unchosen word hides the icon as INVISIBLE, keeping its space, and
        // clears the selected state, so recycled rows lose earlier marks.
        if (item.isSelect) {
            helper.getView(R.id.tv_word_img).setVisibility(View.VISIBLE);
            if (item.isRight) {
                helper.getView(R.id.tv_word_name).setSelected(true);
                helper.setImageDrawable(R.id.tv_word_img, mContext.getResources().getDrawable(R.drawable.words_right));
            } else {
                helper.getView(R.id.tv_word_name).setSelected(false);
                helper.setImageDrawable(R.id.tv_word_img, mContext.getResources().getDrawable(R.drawable.words_error));
            }
        } else {
            helper.getView(R.id.tv_word_name).setSelected(false);
            helper.getView(R.id.tv_word_img).setVisibility(View.INVISIBLE);
        }

    }

}
