/*
 * Shows the book categories of a grade-volume list as toggle buttons with a single-choice
 * selection. A tap flips selectedPosition between that row and -1, reports the value to the
 * listener and refreshes all rows. The rebinding then gives each button its selected or normal
 * background and text color. Its notifyDataSetChanged override differs from the one in the grade
 * and exercise adapters: with one item or none it hides only item view 0 and not the grid, and
 * with several items it shows the grid only while something is selected.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.ui.normal.MyScrollGridView;

public class BookTypeAdapter extends BaseListAdapter<BookTypeAdapter.BookTypeViewHolder, BookGradeVolumeEntity> {

    private OnBookTypeSelectListener listener;
    private final int selectedTextColor;
    private final int normalTextColor;
    private final MyScrollGridView gridView;

    public BookTypeAdapter(Context context, MyScrollGridView myScrollGridView) {
        super(context);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
        normalTextColor = ContextCompat.getColor(context, R.color.chinese_class_learn_gray_color);
        gridView = myScrollGridView;
    }

    public void setOnBookTypeSelectListener(OnBookTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(BookTypeViewHolder holder, BookGradeVolumeEntity item, final int position, View view) {
        // The listener is attached again on each bind so that the captured position follows view
        // recycling. Tapping the selected button clears the choice to -1, and the listener gets
        // that -1.
        holder.gradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                if (listener != null) {
                    listener.onBookTypeSelected(selectedPosition);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Background and text color are set in both branches, so a reused button drops the
        // highlight of its previous row.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.gradeButton.setBackgroundResource(R.drawable.common_book_item_selected);
            holder.gradeButton.setTextColor(selectedTextColor);
        } else {
            holder.gradeButton.setBackgroundResource(R.drawable.common_book_item_nomal);
            holder.gradeButton.setTextColor(normalTextColor);
        }
        holder.gradeButton.setText(item.book_type_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_book_item;
    }

    @Override
    public BookTypeViewHolder createViewHolder(View view) {
        return new BookTypeViewHolder(view);
    }


    static class BookTypeViewHolder extends BaseListAdapter.BaseViewHolder {
        @ViewInject(R.id.btn_grade)
        TextView gradeButton;

        public BookTypeViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getData().size() <= 1) {
            gridView.getItemView(0).setVisibility(View.GONE);
            if (getData().size() == 1) {
                // A single category triggers selectItem(0) right after the refresh.
                selectItem(0);
            }
        } else if (selectedPosition != -1) {
            gridView.getItemView(0).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnBookTypeSelectListener {
        void onBookTypeSelected(int position);
    }
}
