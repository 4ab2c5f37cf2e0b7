/*
 * Shows a mixed homework list in one RecyclerView, with a layout per item type: types 1 and 2 each
 * have their own row layout, and types 3 and 4 share one comment layout. convert routes each entry
 * to a binder. The binders compare the entry with its neighbours in getData() to decide which rows
 * show a label or title and which background a row gets. Clickable child views carry the entity as
 * their tag, so the child-click handler can read the entry from the clicked view.
 */
package com.pelbelor.xxxx.aphone.common.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkItemCommonEntity;

import java.util.List;
import java.util.Locale;

public class HomeworkItemAdapter extends BaseMultiItemQuickAdapter<HomeworkItemCommonEntity, BaseViewHolder> {

    public HomeworkItemAdapter(List<HomeworkItemCommonEntity> data) {
        super(data);

        // Types 3 and 4 map to the same layout, so both are drawn by bindCommentItem; the view ids
        // a binder touches must exist in the layout registered for that type.
        addItemType(3, R.layout.item_homework_teacher_comment);
        addItemType(4, R.layout.item_homework_teacher_comment);
        addItemType(1, R.layout.com_recycle_item_homework_online);
        addItemType(2, R.layout.com_recycle_item_homework_offline);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        switch (item.getItemType()) {
            case 1:
                bindOnlineItem(helper, item);
                break;
            case 2:
                bindOfflineItem(helper, item);
                break;
            case 3:
            case 4:
                bindCommentItem(helper, item);
                break;
        }
    }

    /**
     * 绑定教师评语
     */
    private void bindCommentItem(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // The label shows only when the row starts a run of its type, either isolated or after a
        // row of another type; every other row hides it. E.g. types [1, 3, 3, 4] show it at
        // positions 1 and 3 but not 2.
        if (isIsolatedType(helper, item)) {
            helper.getView(R.id.fl_type).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_type, item.itemTypeName);
        } else if (isPrevTypeDifferent(helper, item)) {
            helper.getView(R.id.fl_type).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_type, item.itemTypeName);
        } else if (isNextTypeDifferent(helper, item)) {
            helper.getView(R.id.fl_type).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.fl_type).setVisibility(View.GONE);
        }
        // Visibility is set both ways on every bind because holders are reused: the audio view and
        // comment text show only when the entry has an audio URL or content.
        helper.getView(R.id.tv_audio).setVisibility(TextUtils.isEmpty(item.audio_url) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_comment_content).setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        // E.g. an audio_duration of 15 is shown as 15''.
        helper.setText(R.id.tv_comment_content, item.content)
                .setText(R.id.tv_audio, String.format(Locale.CHINESE, "%d''", item.audio_duration));

        // The click registration plus the entry as tag lets the child-click handler tell which
        // entry's audio view was tapped.
        helper.addOnClickListener(R.id.tv_audio);
        helper.setTag(R.id.tv_audio, item);
    }

    /**
     * 判断当前项目类型和下一个项目的类型是否不同
     */
    private boolean isNextTypeDifferent(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // The last row counts as different, since nothing follows it. Like every neighbour check
        // here, this uses the holder's layout position as an index into getData(), so the two must
        // line up.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == getData().size() - 1) {
            return true;
        } else {
            return getData().get(layoutPosition + 1).getItemType() != item.getItemType();
        }
    }

    /**
     * 判断当前项目类型，是否独立
     */
    private boolean isIsolatedType(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // True when no neighbour shares the entry's item type: a one-entry list is isolated, the
        // first and last rows check only their one neighbour, and an empty list gives false.
        if (getData().size() == 1) {
            return true;
        } else if (getData().size() > 1) {
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                return getData().get(layoutPosition + 1).getItemType() !=
                        item.getItemType();
            } else if (layoutPosition == getData().size() - 1) {
                return getData().get(layoutPosition - 1).getItemType() !=
                        item.getItemType();
            } else {
                HomeworkItemCommonEntity nextItem = getData().get(layoutPosition + 1);
                return getData().get(layoutPosition - 1).getItemType() !=
                        item.getItemType()
                        &&
                        nextItem.getItemType() != item.getItemType();
            }
        } else {
            return false;
        }
    }

    /**
     * 判断当前项目类型和上一个项目的类型是否不同
     */
    private boolean isPrevTypeDifferent(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == 0) {
            return true;
        }
        return getData().get(layoutPosition - 1).getItemType() != item.getItemType();
    }

    /**
     * 绑定线上作业item
     */
    private void bindOnlineItem(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // The type label heads the first row of each run of the same item type and is hidden on
        // the rest.
        if (isPrevTypeDifferent(helper, item)) {
            //和上一个项目不同
            helper.getView(R.id.tv_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_type).setVisibility(View.GONE);
        }
        // A group is a run of neighbouring rows with equal item type and itemTypeId; the branches
        // pick single, top, bottom or middle backgrounds, with the title only on a group's first
        // row. E.g. ids [7, 7, 7, 9] of one type give top, middle, bottom, then single.
        if (isFirstInGroup(helper, item)) {
            //单独成组
            helper.getView(R.id.fl_background).setBackgroundResource(R.drawable.bg_en_content);
            helper.getView(R.id.view_divider).setVisibility(View.GONE);
            helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, item.itemTypeName);
        } else if (isPrevGroupDifferent(helper, item)) {
            //和前一个组不同
            helper.getView(R.id.fl_background).setBackgroundResource(R.drawable.homework_bg_top);
            helper.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, item.itemTypeName);
        } else if (isNextGroupDifferent(helper, item)) {
            //后一个组不同
            helper.getView(R.id.fl_background).setBackgroundResource(R.drawable.homework_bg_buttom);
            helper.getView(R.id.view_divider).setVisibility(View.GONE);
            helper.getView(R.id.tv_title).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.fl_background).setBackgroundResource(R.drawable.homework_bg_medium);
            helper.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_title).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.title);
        // A score above -1 marks the entry as scored, so 0 still counts; unscored rows show
        // btn_goto_finish instead of the score and arrow.
        if (item.score > -1) {
            //已完成
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_homework_have_score);
            helper.setVisible(R.id.btn_goto_finish, false);
            helper.setVisible(R.id.tv_score, true);
            helper.setVisible(R.id.iv_arrow, true);

            // Integer division by 100 drops the remainder, e.g. a stored score of 8550 is shown as
            // 85.
            setScoreText((TextView) helper.getView(R.id.tv_score), item.score / 100);
        } else {
            //未完成
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_homework_no_score);
            helper.setVisible(R.id.btn_goto_finish, true);

            helper.addOnClickListener(R.id.btn_goto_finish);
            helper.setTag(R.id.btn_goto_finish, item);

            helper.setVisible(R.id.tv_score, false);
            helper.setVisible(R.id.iv_arrow, false);
        }
        helper.addOnClickListener(R.id.ll_item_content);
        helper.setTag(R.id.ll_item_content, item);
    }

    private void setScoreText(TextView textView, int score) {
        // The text is the whole score followed by a one-character unit, e.g. 85 gives a
        // three-character string.
        String str = score + "分";

        SpannableString spannableString = new SpannableString(str);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(9, true);

        // The span covers only the last character, from length - 1 to length, setting the unit to
        // 9 dip while the digits keep the view's text size.
        spannableString.setSpan(absoluteSizeSpan, str.length() - 1,
                str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * 判断当前的Item和后一个是否不在一组
     */
    private boolean isNextGroupDifferent(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        int layoutPosition = helper.getLayoutPosition();
        // The last row ends its group; otherwise the next row starts a new group when its item
        // type differs, or when the type matches but itemTypeId differs.
        if (layoutPosition == getData().size() - 1) {
            return true;
        } else {
            HomeworkItemCommonEntity nextItem = getData().get(layoutPosition + 1);
            return nextItem.getItemType() != item.getItemType()
                    || (nextItem.getItemType() == item.getItemType() &&
                    nextItem.itemTypeId != item.itemTypeId);
        }
    }

    /**
     * 判断当前的Item和前一个是否不在一组
     */
    private boolean isPrevGroupDifferent(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        int layoutPosition = helper.getLayoutPosition();
        // The first row starts its group; otherwise the previous row is in another group when its
        // item type or itemTypeId differs.
        if (layoutPosition == 0) {
            return true;
        } else {
            HomeworkItemCommonEntity prevItem = getData().get(layoutPosition - 1);
            return prevItem.getItemType() != item.getItemType()
                    || (prevItem.getItemType() == item.getItemType() &&
                    prevItem.itemTypeId != item.itemTypeId);
        }
    }

    /**
     * 判断当前的Item是否单独成组
     */
    private boolean isFirstInGroup(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // True when the row shares its group with no neighbour; one-row lists give true, empty
        // lists false, and end rows compare their one neighbour.
        if (getData().size() == 1) {
            return true;
        } else if (getData().size() > 1) {
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                HomeworkItemCommonEntity nextItem = getData().get(layoutPosition + 1);
                return item.getItemType() != nextItem.getItemType()
                        || (nextItem.getItemType() == item.getItemType() &&
                        nextItem.itemTypeId != item.itemTypeId);

            } else if (layoutPosition == getData().size() - 1) {
                HomeworkItemCommonEntity prevItem = getData().get(layoutPosition - 1);
                return item.getItemType() != prevItem.getItemType()
                        || (prevItem.getItemType() == item.getItemType() &&
                        prevItem.itemTypeId != item.itemTypeId);
            } else {
                HomeworkItemCommonEntity nextItem = getData().get(layoutPosition + 1);
                HomeworkItemCommonEntity prevItem = getData().get(layoutPosition - 1);
                // For middle rows this reduces to: the row is in neither neighbour's group, where
                // sharing a group means equal item type and equal itemTypeId.
                return !((item.getItemType() == prevItem.getItemType()
                        && (prevItem.getItemType() != item.getItemType()
                        || prevItem.itemTypeId == item.itemTypeId))
                        || (item.getItemType() == nextItem.getItemType()
                        && (nextItem.getItemType() != item.getItemType()
                        || nextItem.itemTypeId == item.itemTypeId)));
            }
        } else {
            return false;
        }
    }

    /**
     * 绑定线下作业item
     */
    private void bindOfflineItem(BaseViewHolder helper, HomeworkItemCommonEntity item) {
        // The button label switches between two fixed texts by the same score > -1 test the online
        // rows use.
        if (item.score > -1) {
            helper.setText(R.id.btn_goto_finish, "已完成");
        } else {
            helper.setText(R.id.btn_goto_finish, "去完成");
        }

        if (isPrevTypeDifferent(helper, item)) {
            helper.setVisible(R.id.tv_type, true);
        } else {
            helper.setVisible(R.id.tv_type, false);
        }

        helper.setText(R.id.tv_title, item.itemTypeName)
                .setText(R.id.tv_name, item.title);

        // Both the whole row and its button are clickable and tagged with the entry, so the
        // handler tells them apart by view id.
        helper.addOnClickListener(R.id.fl_background);
        helper.setTag(R.id.fl_background, item);
        helper.addOnClickListener(R.id.btn_goto_finish);
        helper.setTag(R.id.btn_goto_finish, item);
    }
}
