/*
 * Binds course catalog entries to list rows. Each row shows the catalog name, how many people have
 * finished it, and either a prompt to start or the last score, plus a VIP badge.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;

public class CourseCatalogAdapter extends BaseQuickAdapter<CourseCatalogEntity, BaseViewHolder> {

    public CourseCatalogAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalogEntity item) {
        helper.setText(R.id.tv_paper_name, item.catalog_zh_text);
        helper.setText(R.id.tv_paper_people, item.play_count + "人已完成");

        // 得分
        if (item.score == -1) {
            helper.setText(R.id.tv_paper_state, "去完成");
            helper.setBackgroundRes(R.id.tv_paper_state, R.drawable.shape_chinese_pagecheck_finish);
            helper.setTextColor(R.id.tv_paper_state, -1);
        } else {
            // The stored score is divided by 100 using integer division. For example, 8550 is
            // shown as 85分.
            helper.setText(R.id.tv_paper_state, "上次得分" + item.score / 100 + "分");
            helper.setBackgroundRes(R.id.tv_paper_state, R.drawable.shape_chinese_pagecheck_score);
            helper.setTextColor(R.id.tv_paper_state, Color.parseColor("#1d8eff"));
        }
        // The VIP badge shows only when lock is greater than 1. Both branches set the visibility
        // so that recycled rows do not keep a stale badge.
        if (item.lock > 1) {
            helper.getView(R.id.img_paper_vip).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_paper_vip).setVisibility(View.GONE);
        }
    }
}
