package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle0Item;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle1Item;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle2Item;

import java.util.List;

/**
 * Builds a two-level collapsible list from a flat list of multi-type items. Clicking a level 0 or
 * level 1 row expands or collapses its children in place through the library's expand and collapse
 * calls. Level 2 rows are leaves and have no click handling.
 */
public class FamousReadingExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_LEVEL2 = 2;

    public FamousReadingExpandAdapter(List<MultiItemEntity> data) {
        super(data);

        // Only types 1 and 2 are given layouts. Items of type 0 are still handled in convert, but
        // no layout is registered for them here.
        addItemType(TYPE_LEVEL1, R.layout.activity_chinses_famous_reading_level1);
        addItemType(TYPE_LEVEL2, R.layout.activity_chinses_famous_reading_level2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL0:
                final FamousReadingLevle0Item level0Item = (FamousReadingLevle0Item) item;
                helper.setText(R.id.tv_title, "第一组");
                // 点击展开或收起
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The position is read when the click happens rather than at bind time.
                        // Rows inserted or removed above this one by earlier expansions would
                        // otherwise make a captured position wrong.
                        int pos = helper.getAdapterPosition();
                        if (level0Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case TYPE_LEVEL1:
                final FamousReadingLevle1Item level1Item = (FamousReadingLevle1Item) item;
                helper.setText(R.id.tv_title, "第一组");
                // 点击展开或收起
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // As with level 0, the expanded flag of the bound item decides whether the
                        // click collapses or expands the row at the current adapter position.
                        int pos = helper.getAdapterPosition();
                        if (level1Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case TYPE_LEVEL2:
                FamousReadingLevle2Item studyDetailItem = (FamousReadingLevle2Item) item;
                helper.setText(R.id.tv_text_name, "第一课  山中秋雨");
                break;
        }
    }
}
