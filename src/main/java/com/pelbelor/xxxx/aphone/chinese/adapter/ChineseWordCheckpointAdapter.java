/*
 * Draws the literacy level grid, one cell per checkpoint, showing its number, its background and
 * either a star rating or a lock. The highlighted cell is found by comparing each item's id with
 * selectedId. selectedPosition records where that item sits so that updateScore can write its
 * score back. selectPosition sets both fields, unlocks the item if needed and redraws every cell.
 * convert calls equals on selectedId, so setSelectedId or selectPosition has to run before the
 * first bind.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseWordCheckpoint;

/**
 * Description:汉字-识字 关卡item 适配器
 */
public class ChineseWordCheckpointAdapter extends BaseQuickAdapter<ChineseWordCheckpoint, BaseViewHolder> {
    /**
     * Star thresholds, checked from highest to lowest. A score of 90 or more gives three stars, 70
     * to 89 gives two, 50 to 69 gives one and anything lower gives none. For example, 75 fails the
     * 90 test, passes the 70 test and shows two stars.
     */
    public static final int SCORE_LEVEL1 = 50;
    public static final int SCORE_LEVEL2 = 70;
    public static final int SCORE_LEVEL3 = 90;

    private int selectedPosition;
    private String selectedId;

    public ChineseWordCheckpointAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChineseWordCheckpoint item) {
        // 10 以上文字改小
        if (item.sort > 9) {
            ((TextView)helper.getView(R.id.tv_number)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        } else {
            ((TextView)helper.getView(R.id.tv_number)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        // Two-digit numbers are drawn at 12sp and single digits at 16sp, so sort 12 renders
        // smaller than sort 7. Both branches set a size because recycled views keep the size from
        // their previous item.
        helper.setText(R.id.tv_number, String.valueOf(item.sort));

        // 选中
        if (selectedId.equals(item.id)) {
            helper.setBackgroundRes(R.id.view_content, R.drawable.ic_chinese_word_checkpoint_selected);

            // The selected cell always shows its star rating, even if its study_status is still 0.
            setScoreStars(helper,item.score);
        } else {
            // 判断是否解锁
            if (item.study_status == 0) {
                // 未解锁
                helper.setBackgroundRes(R.id.view_content, R.drawable.ic_chinese_word_checkpoint_locked);
                setLockedState(helper,item);
            } else {
                // 已解锁
                helper.setBackgroundRes(R.id.view_content, R.drawable.ic_chinese_word_checkpoint_nomal);
                setScoreStars(helper,item.score);
            }
        }
    }

    /**
     * In the locked state the three star slots show their backgrounds, and only the middle image
     * stays visible, carrying the lock icon. Every visibility is set explicitly because the view
     * may have been showing stars for another item.
     */
    private void setLockedState(BaseViewHolder helper,ChineseWordCheckpoint item) {
        helper.setVisible(R.id.img1_bg, true);
        helper.setVisible(R.id.img2_bg, true);
        helper.setVisible(R.id.img3_bg, true);

        helper.setVisible(R.id.img1, false);
        helper.setVisible(R.id.img2, true);
        helper.setVisible(R.id.img3, false);

        // lock equal to 1 picks the VIP lock icon. Every other value picks the ordinary lock.
        if (item.lock == 1) {
            // vip lock
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_lock_vip);
        } else {
            // normal lock
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_lock);
        }
        helper.setTextColor(R.id.tv_number, ContextCompat.getColor(OwnApplicationLike.getInstance(), R.color.chinese_class_learn_gray_color));
    }

    /**
     * 根据得分显示星级
     */
    private void setScoreStars(BaseViewHolder helper,int score) {
        // This reverses the visibility that setLockedState applies and restores the white number
        // text, so a recycled cell that was locked is fully reset.
        helper.setVisible(R.id.img1_bg, false);
        helper.setVisible(R.id.img2_bg, false);
        helper.setVisible(R.id.img3_bg, false);

        helper.setVisible(R.id.img1, true);
        helper.setVisible(R.id.img2, true);
        helper.setVisible(R.id.img3, true);
        helper.setTextColor(R.id.tv_number, Color.WHITE);

        if (score >= SCORE_LEVEL3) {
            helper.setImageResource(R.id.img1, R.drawable.ic_chinese_word_star);
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_star);
            helper.setImageResource(R.id.img3, R.drawable.ic_chinese_word_star);
        } else if (score >= SCORE_LEVEL2) {
            helper.setImageResource(R.id.img1, R.drawable.ic_chinese_word_star);
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_star);
            helper.setImageResource(R.id.img3, R.drawable.ic_chinese_word_star_nomal);
        } else if (score >= SCORE_LEVEL1) {
            helper.setImageResource(R.id.img1, R.drawable.ic_chinese_word_star);
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_star_nomal);
            helper.setImageResource(R.id.img3, R.drawable.ic_chinese_word_star_nomal);
        } else {
            helper.setImageResource(R.id.img1, R.drawable.ic_chinese_word_star_nomal);
            helper.setImageResource(R.id.img2, R.drawable.ic_chinese_word_star_nomal);
            helper.setImageResource(R.id.img3, R.drawable.ic_chinese_word_star_nomal);
        }
    }

    /**
     * 当前学习到的关卡的position
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // This sets the position alone, without touching selectedId, so the highlighted cell does
        // not change. It only decides which item updateScore writes to.
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选中指定position
     *
     * @param position
     */
    public void selectPosition(int position) {
        // Positions outside the data range are ignored, leaving the selection unchanged.
        if (position < getData().size() && position >= 0) {
            // Selecting a locked checkpoint unlocks it in memory, so it keeps its unlocked look
            // once another cell is selected.
            if (getItem(position).study_status == 0) {
                getItem(position).study_status = 1;
            }
            selectedId = getItem(position).id;
            selectedPosition = position;
            // The whole list is refreshed because the previously selected cell also has to lose
            // its highlight.
            notifyDataSetChanged();
        }
    }

    /**
     * 更新关卡得分
     *
     * @param score
     */
    public void updateScore(int score) {
        // The score is written to whatever item is at selectedPosition, so that position must
        // still match the data when this is called.
        getItem(selectedPosition).score = score;
        notifyItemChanged(selectedPosition);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
