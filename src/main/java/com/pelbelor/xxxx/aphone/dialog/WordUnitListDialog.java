/*
 * Builds a scrollable list of units in code from the fragment arguments and marks the unit whose
 * catalog_id was passed as selected. The subject decides the shown text and the preference keys:
 * Chinese uses catalog_zh_text and the _CN keys, every other subject uses the English text and the
 * plain keys. Tapping a unit saves its id and text, closes the dialog and posts a StudyEvent on
 * the default EventBus.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.event.StudyEvent;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import zhl.common.base.BaseDialogFragment;

/**
 * 听写选单元：列出单元，当前单元标绿；选中后记住所选单元并发出 StudyEvent（英语 0，语文 5）
 */
public class WordUnitListDialog extends BaseDialogFragment {

    private ArrayList<CourseCatalogEntity> units;
    private int selectedUnitId;
    private int subjectId;

    public static WordUnitListDialog newInstance(ArrayList<CourseCatalogEntity> units, int selectedUnitId, int subjectId) {
        WordUnitListDialog dialog = new WordUnitListDialog();
        Bundle args = new Bundle();
        args.putSerializable("units", units);
        args.putInt("selected", selectedUnitId);
        args.putInt("subject", subjectId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from arguments each time the dialog is built, so the fields stay correct after
        // recreation.
        units = (ArrayList<CourseCatalogEntity>) getArguments().getSerializable("units");
        selectedUnitId = getArguments().getInt("selected");
        subjectId = getArguments().getInt("subject");
        // Every subject id other than Chinese, not only English, takes the English branch.
        final boolean chinese = subjectId == SubjectEnum.CHINESE.getSubjectId();
        Dialog dialog = new Dialog(getActivity());
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final CourseCatalogEntity unit : units) {
            final String text = chinese ? unit.catalog_zh_text : unit.catalog_en_text;
            TextView item = new TextView(getActivity());
            item.setText(text);
            item.setPadding(40, 30, 40, 30);
            // Each unit with the selected id is green; when none matches, every item is grey.
            item.setTextColor(unit.catalog_id == selectedUnitId ? Color.parseColor("#5EA900") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored text is the same text shown for this subject, and both values are
                    // saved before the event is posted.
                    PreferenceUtil.putInt(getActivity(), chinese ? "KEY_LAST_SELECTED_UNIT_CN" : "KEY_LAST_SELECTED_UNIT", unit.catalog_id);
                    PreferenceUtil.putString(getActivity(), chinese ? "KEY_LAST_SELECTED_UNIT_TEXT_CN" : "KEY_LAST_SELECTED_UNIT_TEXT", text);
                    dismissAllowingStateLoss();
                    // The first value is 5 for Chinese and 0 otherwise, followed by the unit id
                    // and its shown text.
                    EventBus.getDefault().post(new StudyEvent(chinese ? 5 : 0, unit.catalog_id, text));
                }
            });
            list.addView(item);
        }
        scroll.addView(list);
        dialog.setContentView(scroll);
        return dialog;
    }
}
