/*
 * Immutable event pairing the grade-and-term entry with the selected edition book. Both references
 * are final and assigned only in the constructor, so the pair cannot be split afterwards.
 */
package com.pelbelor.xxxx.aphone.event;

import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;

/**
 * 选中教材版本；edition 为该版本的一本书（edition_id、edition_name）
 */
public class ExerciseSelectedEvent {
    public final HywGradeVolumeEntity gradeVolume;
    public final NewUserBookInfoEntity edition;

    public ExerciseSelectedEvent(HywGradeVolumeEntity gradeVolume, NewUserBookInfoEntity edition) {
        this.gradeVolume = gradeVolume;
        this.edition = edition;
    }
}
