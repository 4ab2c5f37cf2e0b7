/*
 * Renders an expandable famous-reading list, where unit headers (level 1) group text entries
 * (level 2). The view type of each item picks its layout and binding. Text rows show a name, a
 * studying marker, a VIP badge and an optional duration. durationType, fixed at construction,
 * chooses which duration field is displayed. updateStudyingItem moves the studying marker to a
 * single text by matching ids and then redraws the list.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle0Item;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle1Item;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle2Item;

import java.util.List;

public class FamousReadingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_LEVEL2 = 2;
    public static final int TYPE_LEVEL1_SPAN = 1;
    public static final int TYPE_LEVEL2_SPAN = 2;

    private Context context;
    private int durationType;

    public FamousReadingAdapter(Context context, List<MultiItemEntity> data, int durationType) {
        super(data);
        this.durationType = durationType;
        this.context = context;
        // Only the level 1 and level 2 types are given layouts here.
        addItemType(TYPE_LEVEL1, R.layout.activity_chinses_famous_reading_level1);
        addItemType(TYPE_LEVEL2, R.layout.activity_chinses_famous_reading_level2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL0:
                final FamousReadingLevle0Item level0Item = (FamousReadingLevle0Item) item;
                helper.setText(R.id.tv_title, "第一组");
                break;
            case TYPE_LEVEL1:
                FamousReadingLevle1Item level1Item = (FamousReadingLevle1Item) item;
                helper.setText(R.id.tv_title, level1Item.unit_name);
                // The top view of a header is hidden only when that header is the first item in
                // the data, so the first group has nothing drawn above it.
                if (getData().indexOf(item) == 0) {
                    helper.getView(R.id.view_top).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.view_top).setVisibility(View.VISIBLE);
                }
                // The arrow icon follows the header's expanded state, so it changes once the item
                // is rebound after expanding or collapsing.
                helper.setImageResource(R.id.img_item_expended, level1Item.isExpanded() ? R.drawable.ic_chinses_famous_reading_levelo_open : R.drawable.ic_chinses_famous_reading_level0_close);
                break;
            case TYPE_LEVEL2:
                FamousReadingLevle2Item level2Item = (FamousReadingLevle2Item) item;
                helper.setText(R.id.tv_text_name, level2Item.se_name);
                if (level2Item.isStudying) {
                    helper.setImageResource(R.id.img_item_state, R.drawable.ic_chinses_famous_reading_learing);
                    helper.setTextColor(R.id.tv_text_name, ContextCompat.getColor(OwnApplicationLike.getInstance(), R.color.chinese_learning_color));
                } else {
                    helper.setImageResource(R.id.img_item_state, R.drawable.ic_chinses_famous_reading_nomal);
                    helper.setTextColor(R.id.tv_text_name, ContextCompat.getColor(OwnApplicationLike.getInstance(), R.color.chinese_class_text_default));
                }
                if (level2Item.lock == 1) {
                    helper.getView(R.id.img_item_vip).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_item_vip).setVisibility(View.GONE);
                }
                // Entries with se_type 2 never show a time. For other entries, durationType
                // decides the source: 1 uses big_duration, 2 uses lang_du_duration and 3 uses
                // playtime_seconds. A zero duration hides the label. Any other durationType leaves
                // the label's visibility and text as the recycled view had them.
                if (level2Item.se_type == 2) {
                    helper.setVisible(R.id.tv_item_time, false);
                } else {
                    if (durationType == 2) {
                        if (level2Item.lang_du_duration == 0) {
                            helper.setVisible(R.id.tv_item_time, false);
                        } else {
                            helper.setVisible(R.id.tv_item_time, true);
                            helper.setText(R.id.tv_item_time, formatDuration(level2Item.lang_du_duration));
                        }
                    } else if (durationType == 3) {
                        if (level2Item.playtime_seconds == 0) {
                            helper.setVisible(R.id.tv_item_time, false);
                        } else {
                            helper.setVisible(R.id.tv_item_time, true);
                            helper.setText(R.id.tv_item_time, formatDuration(level2Item.playtime_seconds));
                        }
                    } else if (durationType == 1) {
                        if (level2Item.big_duration == 0) {
                            helper.setVisible(R.id.tv_item_time, false);
                        } else {
                            helper.setVisible(R.id.tv_item_time, true);
                            helper.setText(R.id.tv_item_time, formatDuration(level2Item.big_duration));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values over 3600 get an hours field and everything else is shown as minutes and seconds. For
     * example, 125 becomes "02:05", 3725 becomes 1, 2 and 5, giving "01:02:05", and exactly 3600
     * becomes "60:00".
     */
    private String formatDuration(int duration) {
        if (duration > 3600) {
            return twoDigits(duration / 3600) + ":" + twoDigits(duration % 3600 / 60) + ":" + twoDigits(duration % 60);
        }
        return twoDigits(duration / 60) + ":" + twoDigits(duration % 60);
    }

    /**
     * 整数转为两位字符串，不足两位时在前面补零
     */
    private String twoDigits(int num) {
        // Only 0 to 9 get a leading zero. Larger numbers, and negative ones such as -5, are
        // returned as plain text.
        return (num >= 0 && num <= 9) ? ("0" + num) : ("" + num);
    }

    /**
     * Every text entry is cleared first, and then each entry whose se_id equals the given item's
     * is marked as studying. Any number of entries sharing that id are all marked.
     */
    public void updateStudyingItem(FamousReadingLevle2Item studingItem) {
        List<MultiItemEntity> entities = getData();
        for (MultiItemEntity entity : entities) {
            if (entity instanceof FamousReadingLevle2Item) {
                FamousReadingLevle2Item item = (FamousReadingLevle2Item) entity;
                item.isStudying = false;
                if (studingItem.se_id == item.se_id) {
                    item.isStudying = true;
                }
            }
        }
        // A full refresh is used because the marker can move between any two rows, including rows
        // in different groups.
        notifyDataSetChanged();
    }
}
