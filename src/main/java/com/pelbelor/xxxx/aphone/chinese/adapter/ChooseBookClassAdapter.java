/*
 * Shows grade and volume entries as selectable items in a list, where at most one item is selected
 * at a time. Tapping an item toggles the selection stored in the inherited selectedPosition field.
 * The new value, or -1 once the item is deselected, goes to the OnGradeSelectedListener, and then
 * the whole list is redrawn so each row repaints its selected or normal colors. View holders get
 * their child views injected through ViewUtils annotations.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.adapter.BaseListAdapter;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;

public class ChooseBookClassAdapter extends BaseListAdapter {
    private final int whiteColor;
    private final int normalTextColor;
    private final int normalDescColor;
    private OnGradeSelectedListener selectListener;

    public void setOnGradeSelectedListener(OnGradeSelectedListener listener) {
        this.selectListener = listener;
    }

    public ChooseBookClassAdapter(Context context) {
        super(context);
        // The colors are resolved once in the constructor rather than on every bind.
        whiteColor = ContextCompat.getColor(context, R.color.white);
        normalTextColor = ContextCompat.getColor(context,R.color.chinese_class_learn_gray_color);
        normalDescColor = Color.parseColor("#cccccc");
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_book_class_item;
    }

    @Override
    public GradeViewHolder createViewHolder(View convertView) {
        return new GradeViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, Object object, int position, View view) {
        // The base class passes untyped arguments, so this bridge casts them to the grade holder
        // and GradeInfo. The list data must therefore contain only GradeInfo objects.
        bindViewHolder((GradeViewHolder) viewHolder, (BookGradeVolumeEntity.GradeInfo) object, position, view);
    }

    public void bindViewHolder(GradeViewHolder holder, final BookGradeVolumeEntity.GradeInfo gradeInfo, final int position, View view) {
        // A new listener is attached on every bind because it captures this row's position. A
        // recycled view always ends up with the listener for the row it currently shows.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the selected row clears the selection to -1, and tapping any other row
                // moves the selection there. A second tap on row 2 therefore reports -1 to the
                // listener.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                if (null != selectListener) {
                    selectListener.onGradeSelected(selectedPosition);
                }
                // A full refresh is needed because both the old and the new row have to change
                // their appearance.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置选中状态
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.parentView.setBackgroundResource(R.drawable.common_book_item_class_selected);
            holder.gradeText.setTextColor(whiteColor);
            holder.gradeChildText.setTextColor(whiteColor);
            holder.bookTypeImage.setImageResource(R.drawable.ic_book_chinese_selected);

        } else {
            holder.parentView.setBackgroundResource(R.drawable.common_book_item_class_nomal);
            holder.gradeText.setTextColor(normalTextColor);
            holder.gradeChildText.setTextColor(normalDescColor);
            holder.bookTypeImage.setImageResource(R.drawable.ic_book_chinese);
        }

        // An empty grade name clears both texts. The name shown comes from grade_id,
        // not from getGradeName(). Volume 1 shows 上册 and any other value shows 下册.
        if (!TextUtils.isEmpty(gradeInfo.getGradeName()))  {
            holder.gradeText.setText(getGradeName(gradeInfo.grade_id));
            holder.gradeChildText.setText(gradeInfo.volume == 1 ? "上册" : "下册");
        } else {
            holder.gradeText.setText("");
            holder.gradeChildText.setText("");
        }
    }


    /**
     * This maps grade ids 1 to 6 to Chinese grade names. Any other id returns null, and that null
     * is what gradeText then shows.
     */
    public String getGradeName(int gradeId) {
        String gradeName = null;
        switch (gradeId) {
            case 1:
                gradeName = "一年级";
                break;
            case 2:
                gradeName = "二年级";
                break;
            case 3:
                gradeName = "三年级";
                break;
            case 4:
                gradeName = "四年级";
                break;
            case 5:
                gradeName = "五年级";
                break;
            case 6:
                gradeName = "六年级";
                break;
        }
        return gradeName;
    }


    /**
     * The listener receives the selected position, or -1 when the current selection is cleared.
     */
    public interface OnGradeSelectedListener {
        void onGradeSelected(int position);
    }

    static class GradeViewHolder extends BaseViewHolder {

        @ViewInject(R.id.view_parent)
        View parentView;

        @ViewInject(R.id.tv_grade)
        TextView gradeText;

        @ViewInject(R.id.tv_grade_child)
        TextView gradeChildText;

        @ViewInject(R.id.img_book_type)
        ImageView bookTypeImage;

        public GradeViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
}
