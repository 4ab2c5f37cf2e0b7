/*
 * Binds teacher comments into rows showing the comment text, the audio length and the time it was
 * added; the audio view shows only when an audio URL exists and is tagged with its entry for click
 * handling.
 */
package com.pelbelor.xxxx.aphone.common.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.math.entity.TeacherCommentEntity;

import java.util.List;
import java.util.Locale;

import zhl.common.utils.DateUtil;

public class TeacherCommentAdapter extends BaseQuickAdapter<TeacherCommentEntity, BaseViewHolder> {

    public TeacherCommentAdapter(@LayoutRes int layoutResId, @Nullable List<TeacherCommentEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherCommentEntity item) {
        helper.getView(R.id.tv_audio).setVisibility(TextUtils.isEmpty(item.audio_url) ? View.GONE : View.VISIBLE);
        // add_time times 1000L is computed in long arithmetic, so it cannot overflow int, then
        // formatted down to the minute; the duration shows as e.g. 15''.
        helper.setText(R.id.tv_comment_content, item.teacher_comment)
              .setText(R.id.tv_audio, String.format(Locale.CHINESE, "%d''", item.audio_duration))
              .setText(R.id.tv_time, DateUtil.formatDate(item.add_time * 1000L, "yyyy年MM月dd日 HH:mm"));

        helper.addOnClickListener(R.id.tv_audio);
        helper.setTag(R.id.tv_audio, item);
    }
}
