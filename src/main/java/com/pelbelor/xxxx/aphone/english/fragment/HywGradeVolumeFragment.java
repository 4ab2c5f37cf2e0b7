/*
 * First step of the book picker. It lists grade-volume names from its arguments and preselects the
 * row holding lastBook's grade and volume. Unlike the later pages it posts only the row index, so
 * receivers map that index back to the list they passed to newInstance.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.event.GradeVolumeNextEvent;
import com.pelbelor.xxxx.aphone.event.GradeVolumeSelectedEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选书窗口第一页：年级学期，上次所选的书所在的年级学期预先选中
 */
public class HywGradeVolumeFragment extends HywBookPageFragment {
    private static final String GRADE_VOLUME_KEY = "grade_volume";
    private static final String LAST_BOOK_KEY = "last_book";

    /**
     * The cast needs a list type that implements Serializable, such as ArrayList; any other list
     * throws ClassCastException here. lastBook may be null.
     */
    public static HywGradeVolumeFragment newInstance(List<HywGradeVolumeEntity> gradeVolumes, NewUserBookInfoEntity lastBook) {
        HywGradeVolumeFragment fragment = new HywGradeVolumeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_VOLUME_KEY, (Serializable) gradeVolumes);
        bundle.putSerializable(LAST_BOOK_KEY, lastBook);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after the base onCreateView, so setItems finds listView and shows the rows at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast; the list must hold HywGradeVolumeEntity items, as newInstance takes
        // them.
        List<HywGradeVolumeEntity> gradeVolumes = (List<HywGradeVolumeEntity>) getArguments().getSerializable(GRADE_VOLUME_KEY);
        NewUserBookInfoEntity lastBook = (NewUserBookInfoEntity) getArguments().getSerializable(LAST_BOOK_KEY);
        List<String> names = new ArrayList<>();
        int checked = -1;
        if (gradeVolumes != null) {
            // checked becomes the last i whose books include one with lastBook's grade_id and
            // volume, because the inner loop keeps scanning after a hit. Example: rows [G1, G2]
            // where only G2 has a matching book give checked 1.
            for (int i = 0; i < gradeVolumes.size(); i++) {
                HywGradeVolumeEntity gradeVolume = gradeVolumes.get(i);
                names.add(gradeVolume.name);
                if (lastBook != null && gradeVolume.books != null) {
                    for (NewUserBookInfoEntity book : gradeVolume.books) {
                        if (book.grade_id == lastBook.grade_id && book.volume == lastBook.volume) {
                            checked = i;
                        }
                    }
                }
            }
        }
        setItems(names, checked);
    }

    @Override
    protected void onItemChecked(int position) {
        // Only the index is sent, and receivers look it up in their own copy of the list.
        EventBus.getDefault().post(new GradeVolumeSelectedEvent(position));
    }

    @Override
    protected void onNext(int position) {
        EventBus.getDefault().post(new GradeVolumeNextEvent(position));
    }

    @Override
    protected String getNextText() {
        return "下一步";
    }
}
