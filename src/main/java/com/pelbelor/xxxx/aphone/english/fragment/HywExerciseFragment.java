/*
 * Last step of the book picker. It lists the books of one edition by exercise name and, on
 * confirmation, posts BookDialogCloseEvent with the chosen book.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.event.BookDialogCloseEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选书窗口第三页：所选版本可用的教辅；确定后带着选中的书关闭窗口
 */
public class HywExerciseFragment extends HywBookPageFragment {
    private final List<NewUserBookInfoEntity> books = new ArrayList<>();

    public static HywExerciseFragment newInstance() {
        return new HywExerciseFragment();
    }

    /**
     * Unlike the edition page there is no de-duplication, so each matching book gets its own row.
     * Preselection compares exercise_type only, and if several rows match, the last one wins.
     * gradeVolume and edition must be non-null.
     */
    public void loadExercises(HywGradeVolumeEntity gradeVolume, NewUserBookInfoEntity edition, NewUserBookInfoEntity lastBook) {
        books.clear();
        List<String> names = new ArrayList<>();
        int checked = -1;
        if (gradeVolume.books != null) {
            for (NewUserBookInfoEntity book : gradeVolume.books) {
                if (book.edition_id == edition.edition_id) {
                    if (lastBook != null && book.exercise_type == lastBook.exercise_type) {
                        checked = names.size();
                    }
                    names.add(book.exercise_name);
                    books.add(book);
                }
            }
        }
        setItems(names, checked);
    }

    /**
     * Taps post no event here; only the confirmation is reported.
     */
    @Override
    protected void onItemChecked(int position) {
    }

    @Override
    protected void onNext(int position) {
        EventBus.getDefault().post(new BookDialogCloseEvent(books.get(position)));
    }

    @Override
    protected String getNextText() {
        return "确定";
    }
}
