/*
 * Second step of the book picker. From one grade-volume's books it lists each edition name once,
 * and it reports taps and confirmation over EventBus together with the chosen book. loadEditions
 * must run before any tap, because both callbacks read gradeVolume and editions.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.event.ExerciseNextEvent;
import com.pelbelor.xxxx.aphone.event.ExerciseSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选书窗口第二页：所选年级学期的教材版本，每个版本一项；lastBook 的版本预先选中
 */
public class HywEditionFragment extends HywBookPageFragment {
    private HywGradeVolumeEntity gradeVolume;
    private final List<NewUserBookInfoEntity> editions = new ArrayList<>();

    public static HywEditionFragment newInstance() {
        return new HywEditionFragment();
    }

    /**
     * Keeps the first book for each edition_name, so names and editions stay aligned by index.
     * checked is set to names.size() just before the add, which is the index of the new row.
     * Example: books named A, A, B with lastBook matching B give rows [A, B] and checked 1. A
     * matching book whose name already appeared is skipped and selects nothing.
     */
    public void loadEditions(HywGradeVolumeEntity gradeVolume, NewUserBookInfoEntity lastBook) {
        this.gradeVolume = gradeVolume;
        editions.clear();
        List<String> names = new ArrayList<>();
        int checked = -1;
        // gradeVolume itself must be non-null; a null books list gives an empty page.
        if (gradeVolume.books != null) {
            for (NewUserBookInfoEntity book : gradeVolume.books) {
                if (!names.contains(book.edition_name)) {
                    if (lastBook != null && book.edition_id == lastBook.edition_id) {
                        checked = names.size();
                    }
                    names.add(book.edition_name);
                    editions.add(book);
                }
            }
        }
        setItems(names, checked);
    }

    @Override
    protected void onItemChecked(int position) {
        // Posted on every tap, before confirmation. position indexes names, which lines up with
        // editions.
        EventBus.getDefault().post(new ExerciseSelectedEvent(gradeVolume, editions.get(position)));
    }

    @Override
    protected void onNext(int position) {
        EventBus.getDefault().post(new ExerciseNextEvent(gradeVolume, editions.get(position)));
    }

    @Override
    protected String getNextText() {
        return "下一步";
    }
}
