/*
 * Shows the grades in a single-choice grid built on BaseListAdapter: each bind wires the row
 * click, paints the row as selected or normal, and splits the grade name over two text views. A
 * click toggles selectedPosition, reports the new value to the optional listener and refreshes
 * every row.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;

import java.util.List;

/**
 * 年级网格（单选）：点已选中的年级取消选择，选择变化时告知监听，位置 -1 表示未选
 */
public class GradeAdapter extends BaseListAdapter<GradeAdapter.GradeViewHolder, BookGradeVolumeEntity.GradeInfo> {

    /**
     * Colours are resolved once in the constructor, so each bind only picks between stored values.
     */
    private final int selectedTextColor;
    private final int normalTextColor;
    private final int normalDescColor;
    /**
     * Optional; when null, clicks still change the selection but nobody is told.
     */
    private OnGradeSelectListener listener;

    public GradeAdapter(Context context) {
        super(context);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
        normalTextColor = ContextCompat.getColor(context, R.color.chinese_class_learn_gray_color);
        normalDescColor = Color.parseColor("#cccccc");
    }

    public void setOnGradeSelectListener(OnGradeSelectListener listener) {
        this.listener = listener;
    }

    public List<BookGradeVolumeEntity.GradeInfo> getGrades() {
        return getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_book_class_item;
    }

    @Override
    public GradeViewHolder createViewHolder(View view) {
        return new GradeViewHolder(view);
    }

    @Override
    public void bindViewHolder(GradeViewHolder holder, BookGradeVolumeEntity.GradeInfo item, final int position, View view) {
        // A new listener is set on every bind so that it captures this row's current position.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the choice: with row 2 selected, tapping 2 gives
                // -1 and tapping 4 gives 4.
                selectedPosition = selectedPosition == position ? -1 : position;
                if (listener != null) {
                    // The listener receives the new value, which may be -1, and is called before
                    // the grid is refreshed.
                    listener.onGradeSelected(selectedPosition);
                }
                notifyDataSetChanged();
            }
        });
        // The background, both text colours and the icon are all set on both branches, which
        // recycled rows need.
        boolean selected = position == selectedPosition;
        holder.parentView.setBackgroundResource(selected ? R.drawable.common_book_item_class_selected : R.drawable.common_book_item_class_nomal);
        holder.gradeText.setTextColor(selected ? selectedTextColor : normalTextColor);
        holder.gradeChildText.setTextColor(selected ? selectedTextColor : normalDescColor);
        holder.bookTypeImage.setImageResource(selected ? R.drawable.ic_book_math_selected : R.drawable.ic_book_math);
        String name = item.getGradeName();
        // Names longer than two characters put the last two in the lower text, so "ABCDE" shows
        // "ABC" above "DE"; shorter names go whole into the upper text. getGradeName must not
        // return null.
        if (name.length() > 2) {
            holder.gradeText.setText(name.substring(0, name.length() - 2));
            holder.gradeChildText.setText(name.substring(name.length() - 2));
        } else {
            holder.gradeText.setText(name);
            holder.gradeChildText.setText("");
        }
    }

    public interface OnGradeSelectListener {
        void onGradeSelected(int selectedPosition);
    }

    /**
     * Looks up the four row views once, when the row is first inflated.
     */
    static class GradeViewHolder extends BaseListAdapter.BaseViewHolder {
        final View parentView;
        final TextView gradeText;
        final TextView gradeChildText;
        final ImageView bookTypeImage;

        GradeViewHolder(View view) {
            super(view);
            parentView = view.findViewById(R.id.view_parent);
            gradeText = (TextView) view.findViewById(R.id.tv_grade);
            gradeChildText = (TextView) view.findViewById(R.id.tv_grade_child);
            bookTypeImage = (ImageView) view.findViewById(R.id.img_book_type);
        }
    }
}
