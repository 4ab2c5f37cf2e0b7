/*
 * Lists saved dictionary entries, each bound with its word and meaning, and sizes the word text
 * according to the subject id given at construction.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.entity.DictionaryCollectEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import java.util.List;

/**
 * 词典收藏列表：词和释义；汉语词典的词用较大的字
 */
public class DictionaryCollectAdapter extends BaseQuickAdapter<DictionaryCollectEntity, BaseViewHolder> {
    private int subjectId;

    public DictionaryCollectAdapter(int layoutResId, @Nullable List<DictionaryCollectEntity> data, int subjectId) {
        super(layoutResId, data);
        this.subjectId = subjectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DictionaryCollectEntity item) {
        // Every bind sets the size again because rows are recycled: 22 sp when subjectId equals
        // the Chinese subject id, otherwise 18 sp.
        helper.setText(R.id.tv_word, item.word);
        helper.setText(R.id.tv_meaning, item.meaning);
        ((android.widget.TextView) helper.getView(R.id.tv_word)).setTextSize(subjectId == SubjectEnum.CHINESE.getSubjectId() ? 22 : 18);
    }
}
