/*
 * Offers the exercise types of a grade-volume list as a grid of buttons with a single-choice
 * selection. A tap toggles selectedPosition between that row and -1, tells the listener, and calls
 * notifyDataSetChanged so every button is rebound as selected or normal. The notifyDataSetChanged
 * override hides the grid when there is at most one type and shows it otherwise; with exactly one
 * type it also calls selectItem(0).
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.ui.normal.Button;
import com.pelbelor.xxxx.aphone.ui.normal.MyScrollGridView;

public class ExerciseAdapter extends BaseListAdapter<ExerciseAdapter.ExerciseViewHolder, BookGradeVolumeEntity.ExerciseInfo> {

    private OnExerciseSelectListener listener;
    private final int selectedTextColor;
    private final int normalTextColor;
    private final MyScrollGridView gridView;

    public ExerciseAdapter(Context context, MyScrollGridView myScrollGridView) {
        super(context);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
        normalTextColor = ContextCompat.getColor(context, R.color.chinese_class_learn_gray_color);
        gridView = myScrollGridView;
    }

    public void setOnExerciseSelectListener(OnExerciseSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ExerciseViewHolder holder, BookGradeVolumeEntity.ExerciseInfo item, final int position, View view) {
        // The listener is attached again on every bind so the captured position matches the row
        // that this reused view now shows.
        holder.exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the current choice clears it to -1, and tapping another button moves the
                // choice there, so at most one button is highlighted.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                // Receives -1 after a deselecting tap, so listeners must treat -1 as no selection.
                if (listener != null){
                    listener.onExerciseSelected(selectedPosition);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both branches set the background and the text color, so a recycled button keeps no
        // styling from its previous row.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.exerciseButton.setBackgroundResource(R.drawable.common_book_item_selected);
            holder.exerciseButton.setTextColor(selectedTextColor);
        } else {
            holder.exerciseButton.setBackgroundResource(R.drawable.common_book_item_nomal);
            holder.exerciseButton.setTextColor(normalTextColor);
        }
        holder.exerciseButton.setText(item.exercise_type_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_book_item;
    }

    @Override
    public ExerciseViewHolder createViewHolder(View view) {
        return new ExerciseViewHolder(view);
    }

    static class ExerciseViewHolder extends BaseViewHolder {
        @ViewInject(R.id.btn_grade)
        Button exerciseButton;

        public ExerciseViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // With zero or one exercise type both the grid and item view 0 are hidden, and a single
        // type is passed to selectItem(0).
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
     * Called after each tap with the new selected position, or with -1 when the selection was
     * cleared.
     */
    public interface OnExerciseSelectListener {
        void onExerciseSelected(int position);
    }
}
