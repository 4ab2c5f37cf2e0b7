/*
 * Shows the levels passed to newInstance as a single-choice list, reports the cat_id of the tapped
 * level, then closes. The levels and the current cat_id travel in the fragment arguments and
 * survive recreation. The listener is a plain field and has to be set again on a recreated
 * fragment.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesLevelEntity;

import java.util.ArrayList;

/**
 * ABC 绘本的全部级别，选中一个级别后回调它的 cat_id
 */
public class AbcLevelDialog extends DialogFragment {
    private static final String ARG_LEVELS = "LEVELS_KEY";
    private static final String ARG_CAT_ID = "CAT_ID_KEY";
    private LevelSelectListener levelSelectListener;

    public interface LevelSelectListener {
        void onLevelSelected(int catId);
    }

    public static AbcLevelDialog newInstance(ArrayList<BookCoursesLevelEntity> levels, int selectedCatId) {
        AbcLevelDialog dialog = new AbcLevelDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LEVELS, levels);
        args.putInt(ARG_CAT_ID, selectedCatId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setLevelSelectListener(LevelSelectListener listener) {
        this.levelSelectListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<BookCoursesLevelEntity> levels = (ArrayList<BookCoursesLevelEntity>) getArguments().getSerializable(ARG_LEVELS);
        int selectedCatId = getArguments().getInt(ARG_CAT_ID);
        String[] names = new String[levels.size()];
        // Stays -1, leaving nothing checked, when no level has selectedCatId. If several levels
        // match, the last one wins. Example: cat_ids 3, 5, 7 with 5 selected check index 1.
        int checked = -1;
        for (int i = 0; i < levels.size(); i++) {
            names[i] = levels.get(i).cat_name;
            if (levels.get(i).cat_id == selectedCatId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择级别")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (levelSelectListener != null) {
                            // which indexes names, and names was filled in the same order as
                            // levels, so it picks the tapped level.
                            levelSelectListener.onLevelSelected(levels.get(which).cat_id);
                        }
                        // Dismisses even when no listener is set.
                        dismiss();
                    }
                })
                .create();
    }
}
