/*
 * Renders a grid of grade choices for one book category and keeps a single-choice selection over
 * them. A tap on a cell toggles the shared selectedPosition, reports the new value to the
 * listener, then calls notifyDataSetChanged, which rebinds every cell. During rebinding the chosen
 * cell gets the highlighted background, white text and the selected icon for bookType. The
 * overridden notifyDataSetChanged also hides the grid when there is at most one grade, and calls
 * selectItem(0) when there is exactly one.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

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
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.ui.normal.MyScrollGridView;

public class BookClassAdapter extends BaseListAdapter<BookClassAdapter.BookClassViewHolder, BookGradeVolumeEntity.GradeInfo> {

    private OnBookClassSelectListener listener;
    /**
     * Picks the icon set in bindViewHolder: 1 and 2 have their own drawables, and any other value
     * falls to the default branch; the constructor always overwrites this initial 1.
     */
    private int bookType = 1;
    private final int selectedTextColor;
    private final int normalTextColor;
    /**
     * Despite its name, this color is applied to gradeChildText when the cell is not selected.
     */
    private final int normalIconColor;
    private MyScrollGridView gridView;

    public BookClassAdapter(Context context, MyScrollGridView gridView, int bookType) {
        super(context);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
        normalTextColor = ContextCompat.getColor(context, R.color.chinese_class_learn_gray_color);
        normalIconColor = Color.parseColor("#cccccc");
        this.gridView = gridView;
        this.bookType = bookType;
    }

    public void setOnBookClassSelectListener(OnBookClassSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(BookClassViewHolder holder, BookGradeVolumeEntity.GradeInfo item, final int position, View view) {
        // The listener is attached again on every bind so that the captured position matches the
        // row this recycled view now shows.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the selected cell clears the choice to -1, and tapping any other cell
                // moves the choice there, so at most one cell is selected.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                // Gets -1 when the tap deselected, so listeners must read -1 as no selection.
                if (listener != null) {
                    listener.onBookClassSelected(selectedPosition);
                }
                // Rebinds every cell so the previous choice loses its highlight; this goes through
                // the override below, which also updates grid visibility.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both branches set the background, both text colors and the icon, so a reused view never
        // keeps the look of a row it showed before.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.parentView.setBackgroundResource(R.drawable.common_book_item_class_selected);
            holder.gradeText.setTextColor(selectedTextColor);
            holder.gradeChildText.setTextColor(selectedTextColor);
            switch (bookType) {
                case 1:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_math_selected);
                    break;
                case 2:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_en_selected);
                    break;
                default:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_ch_selected);
                    break;
            }
        } else {
            holder.parentView.setBackgroundResource(R.drawable.common_book_item_class_nomal);
            holder.gradeText.setTextColor(normalTextColor);
            holder.gradeChildText.setTextColor(normalIconColor);

            switch (bookType) {
                case 1:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_math);
                    break;
                case 2:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_en);
                    break;
                default:
                    holder.bookTypeIcon.setImageResource(R.drawable.ic_book_ch);
                    break;
            }
        }
        // Splits the grade name so the last two characters go to gradeChildText and the rest to
        // gradeText; a five-character name gives three and two. An empty or null name leaves both
        // texts unchanged.
        if (!TextUtils.isEmpty(item.getGradeName())) {
            holder.gradeText.setText(item.getGradeName().substring(0, item.getGradeName().length() - 2));
            holder.gradeChildText.setText(item.getGradeName().substring(item.getGradeName().length() - 2));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_book_class_item;
    }

    @Override
    public BookClassViewHolder createViewHolder(View view) {
        return new BookClassViewHolder(view);
    }


    static class BookClassViewHolder extends BaseListAdapter.BaseViewHolder {
        @ViewInject(R.id.view_parent)
        View parentView;
        @ViewInject(R.id.tv_grade)
        TextView gradeText;
        @ViewInject(R.id.tv_grade_child)
        TextView gradeChildText;
        @ViewInject(R.id.img_book_type)
        ImageView bookTypeIcon;

        public BookClassViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // With zero or one grade the grid is hidden, and when exactly one grade is present
        // selectItem(0) is called at once.
        if (getData().size() <= 1) {
            gridView.getItemView(0).setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            if (getData().size() == 1) {
                selectItem(0);
            }
        } else {
            gridView.getItemView(0).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each tap with the new selected position, or with -1 when the tap cleared the
     * selection.
     */
    public interface OnBookClassSelectListener {
        void onBookClassSelected(int position);
    }
}
